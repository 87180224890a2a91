/*
 * Declares a paged listing of T, returned as a WebPage.
 */
package fr.braravio.rest.controller;

import fr.braravio.rest.data.WebPage;

public interface PaginableController<T> {

    WebPage<T> findAll(int p, int s, String sort, String order);
}
