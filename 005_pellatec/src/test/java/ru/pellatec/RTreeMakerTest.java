/*
 * Builds a small SQLite file with layer and geometries tables, runs RTreeMaker over it and checks
 * the little-endian ints it writes. The first test decodes the output by hand: a leading 1, the
 * root bounds as minX, minY, maxX, maxY, then 0 and 3, then three items, each with its bounds and
 * id. The other tests check that an unknown geometry type fails before any file appears and that a
 * failed write leaves no open descriptor.
 */
package ru.pellatec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RTreeMakerTest {

    @TempDir
    Path dir;

    private File database(final Object[][] rows) throws Exception {
        final File file = dir.resolve("db").toFile();
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + file)) {
            try (Statement statement = connection.createStatement()) {
                statement.execute("create table layer(id integer)");
                statement.execute("create table geometries(id integer, layer_id integer, geometry blob)");
                // Layer 2 gets only rows without geometry, which the first test expects to add
                // nothing.
                statement.execute("insert into layer(id) values (1), (2)");
            }
            final PreparedStatement insert = connection.prepareStatement(
                    "insert into geometries(id, layer_id, geometry) values (?, ?, ?)");
            for (final Object[] row : rows) {
                insert.setObject(1, row[0]);
                insert.setObject(2, row[1]);
                // Rows with just id and layer get a null geometry blob.
                insert.setBytes(3, row.length > 2 ? blob((Integer) row[2], (float[]) row[3]) : null);
                insert.executeUpdate();
            }
        }
        return file;
    }

    private static byte[] blob(final int type, final float[] values) {
        // A header of one type byte plus an int count, then four bytes per float; two floats give
        // 5 + 8 = 13 bytes.
        final ByteBuffer buffer = ByteBuffer.allocate(5 + 4 * values.length).order(ByteOrder.LITTLE_ENDIAN);
        buffer.put((byte) type).putInt(values.length);
        for (final float value : values) {
            buffer.putFloat(value);
        }
        return buffer.array();
    }

    @Test
    void writesOneRecordPerLayerWithItems() throws Exception {
        final File db = database(new Object[][] {
                { 10, 1, 0, new float[] { 3, 4 } },
                { 11, 1, 1, new float[] { -2.7f, 1, 5, 9 } },
                { 12, 1, 2, new float[] { 0, 0, 1, -6, 7, 2 } },
                { 20, 2 }, { 21, 2 } });
        final File rtree = dir.resolve("db.rtree").toFile();

        new RTreeMaker(rtree, new DBReader(db)).make();

        final ByteBuffer in = ByteBuffer.wrap(Files.readAllBytes(rtree.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(1, in.getInt());
        // The int cast truncates toward zero, so -2.7 becomes -2 rather than -3.
        assertEquals(-2, in.getInt());
        assertEquals(-6, in.getInt());
        assertEquals(7, in.getInt());
        assertEquals(9, in.getInt());
        assertEquals(0, in.getInt());
        assertEquals(3, in.getInt());
        final Map<Integer, String> items = new HashMap<>();
        for (int i = 0; i < 3; i++) {
            final String bounds = in.getInt() + "," + in.getInt() + "," + in.getInt() + "," + in.getInt();
            // Keyed by id, so the order of the items inside the node is not asserted.
            items.put(in.getInt(), bounds);
        }
        // Item 12's points (0,0), (1,-6) and (7,2) span x 0..7 and y -6..2; the single point of
        // item 10 gives equal min and max.
        assertEquals(Map.of(10, "3,4,3,4", 11, "-2,1,5,9", 12, "0,-6,7,2"), items);
        // No bytes follow, so layer 2 contributes no record.
        assertFalse(in.hasRemaining());
    }

    @Test
    void unknownGeometryTypeStopsBeforeWriting() throws Exception {
        final File db = database(new Object[][] { { 10, 1, 5, new float[] { 3, 4 } } });
        final File rtree = dir.resolve("db.rtree").toFile();

        final RTreeMaker maker = new RTreeMaker(rtree, new DBReader(db));

        // Type 5 is rejected when make runs, and afterwards the output file must not exist.
        assertEquals("Unknown geometry type: 5", assertThrows(IllegalArgumentException.class, maker::make).getMessage());
        assertFalse(rtree.exists());
    }

    @Test
    void failedWriteClosesTheFile() throws Exception {
        // Every write to /dev/full fails for lack of space, which forces an IOException during
        // make.
        final File full = new File("/dev/full");
        // Skipped where the device or /proc is missing.
        assumeTrue(full.exists() && new File("/proc/self/fd").isDirectory());
        final File db = database(new Object[][] { { 10, 1, 0, new float[] { 3, 4 } } });

        assertThrows(IOException.class, new RTreeMaker(full, new DBReader(db))::make);

        // Each entry in /proc/self/fd links to a file this process has open; none may still point
        // at /dev/full.
        try (var fds = Files.list(Path.of("/proc/self/fd"))) {
            assertFalse(fds.anyMatch(fd -> readLink(fd).equals(full.toPath())));
        }
    }

    private static Path readLink(final Path link) {
        try {
            return Files.readSymbolicLink(link);
        } catch (final IOException e) {
            // Entries that vanish or cannot be read are returned unchanged, so they never match
            // /dev/full.
            return link;
        }
    }
}
