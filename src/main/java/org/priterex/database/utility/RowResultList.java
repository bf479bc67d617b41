package org.priterex.database.utility;

import java.util.ArrayList;

/*
    Class: RowResultList
    Purpose: The rows a query returned, in their order
 */
public class RowResultList extends ArrayList<RowResult> {
}
