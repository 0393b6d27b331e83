/*
 * Shows the feedback screen's attached photo URIs as rounded, centre-cropped thumbnails, each with
 * a remove button. The item count is always the size of the photos list. Each remove button is
 * wired to a PhotoAction of kind 0 that captures the row's bind-time position, and host is the
 * activity that action edits.
 */
package feedback

import ads.util.AdUtils
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.Glide
import lanrilor.sound.loud.speaker.booster.R
import lanrilor.sound.loud.speaker.booster.feedback.FeedbackActivity

internal class PhotoAdapter(
    private val activity: FeedbackActivity,
    val photos: ArrayList<Uri>,
    val host: FeedbackActivity
) : RecyclerView.Adapter<PhotoViewHolder>() {

    /**
     * Created once from the activity and reused for every view holder.
     */
    private val inflater = LayoutInflater.from(activity)

    override fun getItemCount() = photos.size

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        activity.run {
            val requestManager = Glide.with(this)
            val photo = photos[position]
            val builder = requestManager.`as`(Drawable::class.java)
            var request = builder.load(photo)
            // Only android.resource URIs get the theme; content and file URIs load without it.
            if ("android.resource" == photo.scheme) {
                request = request.theme(theme) // resource images take this activity's theme
            }
            // The corner radius comes from the image_radius dimension, truncated to whole pixels.
            request.apply(
                RequestOptions().transform(MultiTransformation(CenterCrop(), RoundedCorners(resources.getDimension(R.dimen.image_radius).toInt())))
            ).into(holder.thumbnail)
        }
        holder.removeButton.run {
            // The position is fixed at bind time, so the removal code must rebind rows after any
            // deletion.
            AdUtils.setClickWithDelay(PhotoAction(position, 0, this@PhotoAdapter), this)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        val view = inflater.inflate(R.layout.image_item, null)
        return PhotoViewHolder(
            view
        )
    }
}
