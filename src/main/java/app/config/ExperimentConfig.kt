package app.config

// The A/B group ("A" or "B") the update prompt's look is chosen by (UpgradeDialog.getVariant).
class ExperimentConfig(@JvmField val group: String)
