/*
 * Builds one STRtree per layer from the items DBReader returns, then writes them all into a single
 * binary file. make runs buildTree and then saveTree, and the two share the indexes map, which
 * only buildTree fills. The file holds, for each stored layer, its id as an int followed by the
 * serialized root node, in HashMap key order.
 */
package ru.pellatec;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pellatec.rtree.STRtree;
import ru.pellatec.rtree.io.STRNodeIOUtils;
import ru.pellatec.tiny.stream.DataOutputStream;

/**
 * Класс сохраняет Rtree в файл
 */
public class RTreeMaker {
    /**
     * Файл для записи
     */
    private final File file;

    /**
     * Список индексов для слоев
     */
    private final Map<Long, STRtree> indexes;

    /**
     * Читатель объектов
     */
    private final DBReader db;

    /**
     * Конструктор
     * @param file - Файл куда сохраняем
     * @param db - Читатель БД
     */
    public RTreeMaker(final File file, final DBReader db) {
        this.file = file;
        this.db = db;
        this.indexes = new HashMap<>();
    }

    /**
     * Делаем работу
     */
    public void make() throws IOException {
        buildTree();
        saveTree();
    }

    /**
     * Строит дерево
     */
    private void buildTree() {
        long totalCount = 0;
        long nullItemCount = 0;

        for (final Long layer : db.layers()) {
            System.out.println("Processing layer " + layer + "...");

            final List<Item> items = db.items(layer);
            final STRtree rtree = new STRtree();

            boolean haveItems = false;

            // Rows with no geometry blob are counted and skipped rather than inserted.
            for (final Item item : items) {
                if (item instanceof NullItem) {
                    nullItemCount++;
                    continue;
                }

                // Any other item with a missing id or an empty envelope aborts the whole build.
                if (item.id == null || item.envelope == null || item.envelope.isNull()) {
                    throw new IllegalArgumentException("Pass uninitialized item into tree");
                }

                // The id is narrowed to int for the tree entry.
                rtree.insert(item.envelope, item.id.intValue());
                haveItems = true;
            }

            // A layer with no rows, or with only null items, gets no entry, so the file has no
            // record for it.
            if (haveItems) {
                indexes.put(layer, rtree);
            }

            // The total includes null items, so a layer of 10 rows with 3 null ones adds 10.
            totalCount += items.size();
            System.out.println("Done, items: " + items.size());
        }

        System.out.println("Null item count in db: " + nullItemCount);
        System.out.println("Total count of items in db: " + totalCount);
    }

    /**
     * Сохраняет дерево
     * 
     * @throws IOException - Ошибка записи в файл
     */
    private void saveTree() throws IOException {
        System.out.println("Write rtree index file to '" + file.getAbsoluteFile().toString() + "'");
        try (final DataOutputStream outputStream = new DataOutputStream(new FileOutputStream(file), false)) {
            for (final Long layerId : indexes.keySet()) {
                outputStream.writeInt(layerId.intValue());

                final STRtree index = indexes.get(layerId);
                // The tree is built before its root is taken for writing.
                index.build();

                STRNodeIOUtils.writeBoundable(index.getRoot(), outputStream);
            }
        }
    }
}
