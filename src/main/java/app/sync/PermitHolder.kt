package app.sync

/**
 * Work that runs once a permit is held, giving the decoded drawable.
 */
interface PermitHolder {
    suspend fun acquire(): DrawableWithFlag?
}
