package backupads

import adsources.AdSource

/** The last unit of the splash's request list. */
class BackupSource(unitId: String, type: Int) : AdSource(unitId, type)
