package app.repository

/**
 * Hands one DAO to the view models' actions.
 */
class DaoRepository<T>(val dao: T)
