package logfilter

/** Keeps the log ids of one [dataTag] (SwitchLambda case 20). */
class DataTagFilter(val dataTag: String)
