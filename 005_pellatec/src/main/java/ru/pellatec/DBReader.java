package ru.pellatec;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.datasource.SingleConnectionDataSource;

import ru.pellatec.rtree.Envelope;

/**
 * Класс читает БД и отдает список геометрий
 */
public class DBReader {
    /**
     * Объект для доступа к БД
     */
    private final JdbcTemplate db;

    /**
     * Источник данных БД
     */
    private final DataSource dataSource;

    /**
     * Списко слоев
     */
    private final List<Long> layers;

    /**
     * Конструктор
     * 
     * @param file - Файл для чтения
     */
    public DBReader(final File file) {
        // The absolute path keeps the JDBC URL independent of the working directory.
        final String jdbcURL = "jdbc:sqlite:" + file.getAbsoluteFile().toString();
        // One shared connection serves every query of this reader.
        dataSource = new SingleConnectionDataSource(jdbcURL, false);
        db = new JdbcTemplate(dataSource);

        layers = new ArrayList<>();
        // Layer ids are read once, here, so an unreadable database fails already in the
        // constructor.
        readLayers();
    }

    /**
     * Готовит список слоев
     */
    private void readLayers() {
        layers.addAll(db.queryForList("select id from layer", Long.class));
    }

    /**
     * Возвращает список слоев
     * 
     * @return Список слоев
     */
    public List<Long> layers() {
        // Read-only view, so callers cannot alter the cached layer list.
        return Collections.unmodifiableList(layers);
    }

    /**
     * Возвращает список геометрий
     * 
     * @return - Возвращает список геометрий
     */
    public List<Item> items(final long layer) {
        return db.query("select id, geometry from geometries where layer_id = ?", new Object[] { layer },
                new ItemRowMapper());
    }

    /**
     * Мапер для считывания данных из БД
     */
    private static class ItemRowMapper implements RowMapper<Item> {
        public Item mapRow(final ResultSet resultSet, final int row)
                throws SQLException {
            final Item item = new Item();
            item.id = resultSet.getLong(1);
            item.envelope = new Envelope();

            try {
                final byte[] blobBytes = resultSet.getBytes(2);
                if (blobBytes == null) {
                    // A row without geometry keeps its id but gets no envelope; RTreeMaker counts
                    // and skips such items.
                    return new NullItem(item);
                }

                final DataInputStream inputStream = new DataInputStream(new ByteArrayInputStream(blobBytes));
                //  Считываем тип
                final int type = inputStream.readUnsignedByte();
                // Only types 0 to 2 pass. Others raise IllegalArgumentException, which the
                // IOException handler below does not wrap.
                assertRightType(type);

                //  Считываем размер копординат
                final long coordinateCount = readUint32(inputStream);

                // The count is of single values, and each pass consumes one x/y pair. A count of 6
                // gives three points read from 24 bytes.
                for (int i = 0; i < coordinateCount; i+=2) {
                    final float x = readFloat(inputStream);
                    final float y = readFloat(inputStream);

                    // The cast truncates toward zero: 2.7 becomes 2 and -2.7 becomes -2.
                    item.envelope.expandToInclude((int) x, (int) y);
                }

                inputStream.close();

                return item;

            } catch (final IOException e) {
                // RowMapper may throw only SQLException, so stream errors are wrapped.
                throw new SQLException(e);
            }
        }

        /**
         * Проверяет является ли считенное значение правильным
         * 
         * @param type - Тип
         */
        private void assertRightType(final int type) {
            if (type < 0 || type > 2) {
                throw new IllegalArgumentException("Unknown geometry type: " + type);
            }
        }

        /**
         * Считывает значение с плавающей точкой
         * 
         * @param stream - Поток данных
         * 
         * @return - Считанное значение
         */
        private Float readFloat(final DataInputStream stream)
                throws IOException {
            final int b1 = stream.read();
            final int b2 = stream.read();
            final int b3 = stream.read();
            final int b4 = stream.read();
            // Little-endian: bytes 00 00 80 3F give bits 0x3F800000, which is 1.0f.
            return Float.intBitsToFloat(b4 << 24 | b3 << 16 | b2 << 8 | b1);
        }

        /**
         * Считывает Int с точностью до 32 бит
         * 
         * @param stream - Поток данных
         * 
         * @return - Считанное значение
         */
        private long readUint32(final DataInputStream stream)
                throws IOException {
            final int b1 = stream.read();
            final int b2 = stream.read();
            final int b3 = stream.read();
            final int b4 = stream.read();
            // Little-endian. The mask keeps the value unsigned, so FF FF FF FF gives 4294967295,
            // not -1.
            return (b4 << 24 | b3 << 16 | b2 << 8 | b1) & 0xffffffffL;
        }
    }
}
