package com.zalrevio.homepage.city.select.data;

/**
 * The row the selection grid opens under a city with districts: it lists the city and its
 * districts. The column index is where the opened city sits in its row.
 */
public class CityPlaceholder extends UserStateListener {

    private int columnIndex;

    public CityPlaceholder() {
        super(TYPE_PLACEHOLDER, null, null, null);
    }

    public int getColumnIndex() {
        return columnIndex;
    }

    public void setColumnIndex(int columnIndex) {
        this.columnIndex = columnIndex;
    }
}
