/*
 * Contract for reading per-sample sizes in order, with a count and an unknown-size value.
 */
package media.mp4;

public interface SampleSizeSource {
    int getUnknownSize();

    int getSampleCount();

    int readNextSampleSize();
}
