/*
 * Gson model of a native ad response: a "native" object holding a list of assets, a list of event
 * trackers and a click link. Nested static classes mirror the JSON nesting. Gson fills each
 * private field by its name, and the getters and setters only expose those values. Any key missing
 * from the JSON leaves its field null for objects and lists, or 0 for ints.
 */
package net.galdelio.ad.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SomaNativeAdBean {
    /**
     * "native" is a Java keyword and can't be a field name, so the annotation maps that JSON key
     * onto nativeX.
     */
    @SerializedName("native")
    private NativeBean nativeX;

    public NativeBean getNativeX() {
        return nativeX;
    }

    public void setNativeX(NativeBean nativeX) {
        this.nativeX = nativeX;
    }

    public static class NativeBean {

        /**
         * These fields carry no annotations, so the JSON keys must match the field names exactly:
         * "assets", "eventtrackers" and "link".
         */
        private List<AssetsBean> assets;
        private List<EventtrackersBean> eventtrackers;
        private LinkBean link;

        public List<AssetsBean> getAssets() {
            return assets;
        }

        /**
         * The getter's capital T has no effect on parsing, because Gson reads the field and not
         * the accessor.
         */
        public List<EventtrackersBean> getEventTrackers() {
            return eventtrackers;
        }

        public LinkBean getLink() {
            return link;
        }

        public void setAssets(List<AssetsBean> assets) {
            this.assets = assets;
        }

        public void setEventTrackers(List<EventtrackersBean> eventtrackers) {
            this.eventtrackers = eventtrackers;
        }

        public void setLink(LinkBean link) {
            this.link = link;
        }

        /**
         * One tracker entry: two integer codes and a URL, kept exactly as the server sends them.
         */
        public static class EventtrackersBean {
            private int event;
            private int method;
            private String url;

            public int getEvent() {
                return event;
            }

            public int getMethod() {
                return method;
            }

            public String getUrl() {
                return url;
            }

            public void setEvent(int event) {
                this.event = event;
            }

            public void setMethod(int method) {
                this.method = method;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * One asset, keyed by id. Data, img and title are separate nested objects, and any that
         * are absent from the JSON stay null, so callers should check each before use.
         */
        public static class AssetsBean {
            private DataBean data;
            private int id;
            private ImgBean img;
            private TitleBean title;

            public DataBean getData() {
                return data;
            }

            public int getId() {
                return id;
            }

            public ImgBean getImg() {
                return img;
            }

            public TitleBean getTitle() {
                return title;
            }

            public void setData(DataBean data) {
                this.data = data;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setImg(ImgBean img) {
                this.img = img;
            }

            public void setTitle(TitleBean title) {
                this.title = title;
            }

            /**
             * A typed text value: the int type is stored raw and value holds the string.
             */
            public static class DataBean {
                private int type;
                private String value;

                public int getType() {
                    return type;
                }

                public String getValue() {
                    return value;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public void setValue(String value) {
                    this.value = value;
                }
            }

            /**
             * Image asset with a source URL. Width and height are ints, so a missing dimension
             * reads as 0.
             */
            public static class ImgBean {
                private int h;
                private int type;
                private String url;
                private int w;

                public int getH() {
                    return h;
                }

                public int getType() {
                    return type;
                }

                public String getUrl() {
                    return url;
                }

                public int getW() {
                    return w;
                }

                public void setH(int h) {
                    this.h = h;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public void setW(int w) {
                    this.w = w;
                }
            }

            /**
             * Text wrapper for a title asset.
             */
            public static class TitleBean {

                private String text;

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    this.text = text;
                }
            }
        }

        /**
         * Click destination with a URL and a list of tracker URLs. Clicktrackers is null when the
         * JSON omits it.
         */
        public static class LinkBean {

            private List<String> clicktrackers;
            private String url;

            public List<String> getClicktrackers() {
                return clicktrackers;
            }

            public String getUrl() {
                return url;
            }

            public void setClicktrackers(List<String> clicktrackers) {
                this.clicktrackers = clicktrackers;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
