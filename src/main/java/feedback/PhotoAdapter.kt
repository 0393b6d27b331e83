package feedback

import ads.util.AdUtils
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import B2.g_2
import K2.h_2
import K2.w_2
import S2.e_2
import com.bumptech.glide.b_2
import com.bumptech.glide.j
import lanrilor.sound.loud.speaker.booster.R
import lanrilor.sound.loud.speaker.booster.feedback.FeedbackActivity

internal class PhotoAdapter(
    private val activity: FeedbackActivity,
    val photos: ArrayList<Uri>,
    val host: FeedbackActivity
) : RecyclerView.Adapter<PhotoViewHolder>() {

    private val inflater = LayoutInflater.from(activity)

    override fun getItemCount() = photos.size

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        activity.run {
            val requestManager = b_2.d(this)
            val photo = photos[position]
            val builder = j(requestManager.a, requestManager, Drawable::class.java, requestManager.b)
            var request = builder.A(photo)
            if ("android.resource" == photo.scheme) {
                request = builder.u(request)
            }
            request.a(
                e_2().p(g_2(h_2(), w_2(resources.getDimension(R.dimen.image_radius).toInt())), true)
            ).y(holder.thumbnail)
        }
        holder.removeButton.run {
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
