// Stand-in for an InMobi SDK image request internal under its shrunk name (app.task.TaskRunnable
// kind 13).
package g7

class d_2
