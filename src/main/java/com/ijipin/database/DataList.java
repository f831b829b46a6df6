package com.ijipin.database;

import java.util.ArrayList;

// the rows of a query, each a HashMap from column name to value
public class DataList extends ArrayList
{
}
