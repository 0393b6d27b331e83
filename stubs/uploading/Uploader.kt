// Stand-in for the Firebase datatransport backend role (app.tasks.DispatchAdapter upload).
package uploading

interface Uploader
