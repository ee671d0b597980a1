package com.evdaren.base.module;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DBInformationTest {

    @Test
    public void currentSchemaIsTheConnectionsSchema() throws Exception {
        DataSource h2 = new DataSource("info", 0, "org.h2.Driver", "jdbc:h2:mem:info", "sa", "");
        h2.connect();
        DBInformation info = new DBInformation(h2, false);
        try {
            assertEquals("PUBLIC", info.getCurrentSchema());
        } finally {
            info.closeConnection();
        }
    }
}
