/*
 * A plain list of Book results passed from BooksLoader to the list frame.
 */
package org.sysadex.manfun.domain;

import java.util.ArrayList;

public class BookCollection extends ArrayList<Book> {
}
