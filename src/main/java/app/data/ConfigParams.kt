/*
 * Holds an immutable set of media metadata copied from a ConfigBuilder, and on construction makes
 * isPlayable, recordingYear and rating agree with one another before storing them. toBuilder
 * copies every stored field back into a new builder, so an edited copy goes through the same
 * reconciliation again. equals and hashCode compare instances by field values, with artworkData
 * compared and hashed by array content. EMPTY is one instance built from a fresh builder.
 */
package app.data

import app.core2.ValueUtils
import java.util.Arrays

class ConfigParams(builder: ConfigBuilder) {
    /**
     * Every field is a val assigned once in init, straight from the builder except recordingYear,
     * isPlayable and rating, which take the reconciled values.
     */
    val albumArtist: CharSequence?
    val albumTitle: CharSequence?
    val artist: CharSequence?
    val artworkData: ByteArray?
    val artworkType: Int?
    val description: CharSequence?
    val discNumber: Int?
    val displayTitle: CharSequence?
    val extras: CharSequence?
    val folderType: Int?
    val isPlayable: Boolean?
    val locationInfo: CharSequence?
    val mediaType: Int?
    val overallRating: Int?
    val recordingYear: Int?
    val totalDiscCount: Int?
    val totalTrackCount: Int?
    val trackNumber: Int?

    val userRating: CharSequence?

    val rating: Int?
    val releaseYear: Int?
    val releaseYearValue: Int?
    val title: CharSequence?
    val subtitle: CharSequence?


    init {
        // These locals are adjusted below and stored in place of the builder's values: year holds
        // recordingYear and year2 holds rating.
        var isPlayable = builder.isPlayable
        var year = builder.recordingYear
        var year2 = builder.rating
        // An explicit isPlayable wins: recordingYear is made to agree with it, and rating is never
        // changed in this branch.
        if (isPlayable != null) {
            if (!isPlayable) {
                // Not playable forces recordingYear to -1, whatever the builder held.
                year = -1
            } else if (year == null || year == -1) {
                // Playable with recordingYear unset or -1 derives it from rating, while any other
                // recordingYear is kept as given; for example rating 22 gives 3 and rating 33
                // gives 1.
                if (year2 != null) {
                    when (year2) {
                        in 1..19, in 31..35 -> {
                            year = 1
                        }

                        21 -> {
                            year = 2
                        }

                        22 -> {
                            year = 3
                        }

                        23 -> {
                            year = 4
                        }

                        24 -> {
                            year = 5
                        }

                        25 -> {
                            year = 6
                        }

                        else -> {
                            // Any other rating, including 20 and 26 to 30, maps to 0.
                            year = 0
                        }
                    }
                } else {
                    // Playable with no rating at all also yields 0.
                    year = 0
                }
            }
        } else if (year != null) {
            // With isPlayable unset, it is inferred from recordingYear, where only -1 means not
            // playable.
            isPlayable = year != -1
            // A missing rating is filled from recordingYear and an existing one is kept; for
            // example recordingYear 4 gives rating 23, and recordingYear 1 gives rating 0.
            if (isPlayable && year2 == null) {
                when (year) {
                    1 -> {
                        year2 = 0
                    }

                    2 -> {
                        year2 = 21
                    }

                    3 -> {
                        year2 = 22
                    }

                    4 -> {
                        year2 = 23
                    }

                    5 -> {
                        year2 = 24
                    }

                    6 -> {
                        year2 = 25
                    }

                    else -> {
                        // Any other recordingYear, such as 0 or 7, gives rating 20.
                        year2 = 20
                    }
                }
            }
        }
        // When isPlayable and recordingYear were both null, neither branch ran and all three keep
        // the builder's values.
        title = builder.title
        artist = builder.artist
        albumTitle = builder.albumTitle
        albumArtist = builder.albumArtist
        subtitle = builder.subtitle
        displayTitle = builder.displayTitle
        artworkData = builder.artworkData
        trackNumber = builder.trackNumber
        totalTrackCount = builder.totalTrackCount
        folderType = builder.folderType
        this.recordingYear = year
        this.isPlayable = isPlayable
        // Both fields take the builder's releaseYearValue, so they always hold the same value.
        this.releaseYearValue = builder.releaseYearValue
        this.releaseYear = builder.releaseYearValue
        discNumber = builder.discNumber
        totalDiscCount = builder.totalDiscCount
        mediaType = builder.mediaType
        artworkType = builder.artworkType
        overallRating = builder.overallRating
        this.description = builder.description
        this.locationInfo = builder.locationInfo
        this.extras = builder.extras
        this.userRating = builder.userRating
        // rating stores year2, which may have been filled in above, not necessarily the builder's
        // rating.
        this.rating = year2
    }

    /**
     * Copies the stored, already reconciled values rather than the original builder inputs;
     * releaseYear goes back into releaseYearValue.
     */
    fun toBuilder(): ConfigBuilder {
        val builder = ConfigBuilder()
        builder.title = title
        builder.artist = artist
        builder.albumTitle = albumTitle
        builder.albumArtist = albumArtist
        builder.displayTitle = displayTitle
        builder.artworkData = artworkData
        builder.trackNumber = trackNumber
        builder.totalTrackCount = totalTrackCount
        builder.folderType = folderType
        builder.recordingYear = recordingYear
        builder.isPlayable = isPlayable
        builder.releaseYearValue = releaseYear
        builder.discNumber = discNumber
        builder.totalDiscCount = totalDiscCount
        builder.mediaType = mediaType
        builder.artworkType = artworkType
        builder.overallRating = overallRating
        builder.description = description
        builder.locationInfo = locationInfo
        builder.extras = extras
        builder.userRating = userRating
        builder.subtitle = subtitle
        builder.rating = rating
        return builder
    }

    /**
     * artworkData is compared by content, so distinct arrays with the same bytes count as equal;
     * releaseYearValue is not compared because it always matches releaseYear.
     */
    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        if (obj == null || ConfigParams::class.java != obj.javaClass) {
            return false
        }
        val mediaMetadata = obj as ConfigParams
        return (title == mediaMetadata.title && artist == mediaMetadata.artist
                && albumTitle == mediaMetadata.albumTitle && albumArtist == mediaMetadata.albumArtist
                && displayTitle == mediaMetadata.displayTitle
                && Arrays.equals(artworkData, mediaMetadata.artworkData) && trackNumber == mediaMetadata.trackNumber
                && totalTrackCount == mediaMetadata.totalTrackCount && folderType == mediaMetadata.folderType
                && recordingYear == mediaMetadata.recordingYear && isPlayable == mediaMetadata.isPlayable
                && releaseYear == mediaMetadata.releaseYear && discNumber == mediaMetadata.discNumber && totalDiscCount == mediaMetadata.totalDiscCount
                && mediaType == mediaMetadata.mediaType && artworkType == mediaMetadata.artworkType && overallRating == mediaMetadata.overallRating
                && description == mediaMetadata.description && locationInfo == mediaMetadata.locationInfo
                && extras == mediaMetadata.extras
                && userRating == mediaMetadata.userRating && subtitle == mediaMetadata.subtitle && rating == mediaMetadata.rating)
    }

    override fun hashCode(): Int {
        // Hashes the same fields equals compares, with artworkData reduced to its content hash, so
        // equal instances get equal hashes; the null and true entries are constants and never
        // distinguish instances.
        return Arrays.hashCode(
            arrayOf<Any?>(
                title,
                artist,
                albumTitle,
                albumArtist,
                null,
                null,
                displayTitle,
                null,
                null,
                null,
                Arrays.hashCode(artworkData),
                trackNumber,
                null,
                totalTrackCount,
                folderType,
                recordingYear,
                isPlayable,
                null,
                releaseYear,
                discNumber,
                totalDiscCount,
                mediaType,
                artworkType,
                overallRating,
                description,
                locationInfo,
                extras,
                null,
                null,
                userRating,
                null,
                subtitle,
                rating,
                true
            )
        )
    }

    companion object {
        /**
         * Built through the same init rules as any other instance.
         */
        val EMPTY: ConfigParams =
            ConfigParams(ConfigBuilder())

        /**
         * Runs once when the companion is first initialized, after EMPTY is created, since
         * companion initializers run in textual order; the results of these calls are not kept.
         */
        init {
            kotlin.jvm.internal.i_2.m(0, 1, 2, 3, 4)
            kotlin.jvm.internal.i_2.m(5, 6, 8, 9, 10)
            kotlin.jvm.internal.i_2.m(11, 12, 13, 14, 15)
            kotlin.jvm.internal.i_2.m(16, 17, 18, 19, 20)
            kotlin.jvm.internal.i_2.m(21, 22, 23, 24, 25)
            kotlin.jvm.internal.i_2.m(26, 27, 28, 29, 30)
            ValueUtils.fieldKey(31)
            ValueUtils.fieldKey(32)
            ValueUtils.fieldKey(33)
            ValueUtils.fieldKey(1000)
        }
    }
}
