package app.knobs

/** What a MidSeekBar reports to (the balance views of the equalizer page, mediation.MediationParser). */
interface SeekListener
