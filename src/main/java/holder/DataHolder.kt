package holder

// Carries one value into a dispatch callback (CallbackHolder kind 7 holds the application).
class DataHolder(@JvmField val value: Any?)
