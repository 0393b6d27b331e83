// Stand-in for the permission description of another version's permission dialog (O8), named
// only by app.AppHelper.createDismissDialog, which nothing in this build calls.
package T8

class PermissionInfo(@JvmField val permission: String)
