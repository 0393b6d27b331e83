package app.di

/** Builds its [value] on first read, once. */
class LazyHolder<T>(initializer: () -> T) {
    val value: T by lazy(initializer)
}
