package app.timeline;

import app.tasks.TimingInfo;

import app.extractor.SeekMap;
import app.extractor.SeekMapWrapper;
import app.extractor.SeekPoint;
import app.extractor.SeekPoints;

/**
 * A {@link SeekMap} that queries an underlying {@link SeekMap} and shifts the positions of the
 * returned seek points by a fixed offset.
 */
public final class OffsetSeekMap extends SeekMapWrapper {

  public final SeekMap seekMap;
  public final TimingInfo timing;

  public OffsetSeekMap(TimingInfo timing, SeekMap wrappedSeekMap, SeekMap seekMap)
  {
    super(wrappedSeekMap);
    this.timing = timing;
    this.seekMap = seekMap;
  }

  @Override
  public final SeekPoints getSeekPoints(long timeUs) {
    SeekPoints seekPoints = seekMap.getSeekPoints(timeUs);
    return new SeekPoints(offset(seekPoints.first), offset(seekPoints.second));
  }

  private SeekPoint offset(SeekPoint in) {
    long timeUs = in.timeUs;
    long position = in.position;
    long positionOffset = timing.offset;
    return new SeekPoint(timeUs, position + positionOffset);
  }
}
