// Stand-in for the image-loader cache holder whose timing app.task.TaskRunnable kind 20 records.
package ad.parser

class CacheHolder {
    @JvmField var timing: app.tasks.TimingResult? = null
}
