/*
 * Declares create, update, delete and fetch operations on entities of type T.
 */
package fr.braravio.rest.controller;

public interface CrudController<T, ID> {

    void create(T entity);

    T update(T entity);

    void delete(ID id);

    void deleteList(String idList);

    T get(ID id);
}
