package app.language

import java.util.Locale

// The app's UI languages, in the order of the language list (ordinal picks the crash-screen texts);
// also named LabelItem (language list) and ThemeItem (list click). "System" is null, not an entry.
enum class AppLanguage(tag: String) {
    EN("en"),
    ES("es"),
    IN("in"),
    PT("pt"),
    RU("ru"),
    TR("tr"),
    DE("de"),
    FR("fr"),
    PL("pl"),
    AR("ar"),
    FA("fa"),
    TH("th"),
    HI("hi"),
    UR("ur"),
    AF("af"),
    FIL("fil"),
    BN("bn"),
    IT("it"),
    UZ("uz"),
    JA("ja"),
    MS("ms"),
    KO("ko"),
    UK("uk");

    @JvmField
    val locale: Locale = Locale(tag)

    // The language's own name, shown in the language list.
    val text: String
        get() = locale.getDisplayLanguage(locale).replaceFirstChar { it.titlecase(locale) }
}
