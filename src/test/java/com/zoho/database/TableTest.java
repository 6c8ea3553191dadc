/*
 * Builds a Table from columns created through Column.builder with a metadata-label map, and checks
 * that columns are matched by name ignoring case.
 */
package com.zoho.database;

import com.zoho.database.model.Column;
import com.zoho.database.model.Table;

import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class TableTest {

    /**
     * Every label value is given as a string, DATA_TYPE 4 included, and only the column name
     * changes between calls.
     */
    private static Column column(String name) {
        return Column.builder().properties(Map.of(Column.MetaDataLabel.TABLE_NAME, "t", Column.MetaDataLabel.COLUMN_NAME, name,
                Column.MetaDataLabel.DATA_TYPE, "4", Column.MetaDataLabel.TYPE_NAME, "int4", Column.MetaDataLabel.ORDINAL_POSITION, "1",
                Column.MetaDataLabel.IS_NULLABLE, "NO", Column.MetaDataLabel.IS_AUTOINCREMENT, "NO")).build();
    }

    @Test
    void aTableBuiltFromAColumnListLooksColumnsUpIgnoringCase() {
        // Id from the list and ID from the single-column call collide when case is ignored, so the
        // table ends up with one column.
        Table table = Table.builder().name("t").columns(List.of(column("Id"))).columns(column("ID")).build();

        assertTrue(table.containsColumn("id"));
        assertEquals(1, table.columns().size());
    }
}
