package screen

/** Where an analytics event comes from: the prefix of its name, such as "HOME". */
fun interface EventOrigin {
    fun prefix(): String
}
