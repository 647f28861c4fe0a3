package app.drawer

/**
 * A lambda that does nothing; [kind] only tells the shared instances apart.
 *
 * @param kind The kind of No-Op Lambda.
 */
class NoOpLambda(private val kind: Int) : () -> Unit {

    /**
     * Does nothing for every kind.
     */
    override fun invoke() {}

    companion object {

        /**
         * Equality is by identity, so each shared instance equals only itself.
         */
        val ZERO = NoOpLambda(
            kind = 0
        )

        val ONE = NoOpLambda(
            kind = 1
        )

        val TWO = NoOpLambda(
            kind = 2
        )

        val THREE = NoOpLambda(
            kind = 3
        )
    }
}
