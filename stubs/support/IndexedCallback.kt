// Stand-in for the typeface helper's style extractor that AppUtils2.findBestFont creates.
package support

class IndexedCallback(val kind: Int)
