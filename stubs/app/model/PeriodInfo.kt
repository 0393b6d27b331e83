// Stand-in for media3's timeline period (app.task.TaskRunnable kind 22).
package app.model

class PeriodInfo
