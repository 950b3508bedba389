package ru.pellatec.rtree.io;

import java.io.IOException;

import org.locationtech.jts.geom.Envelope;
import org.locationtech.jts.index.strtree.AbstractNode;
import org.locationtech.jts.index.strtree.Boundable;
import org.locationtech.jts.index.strtree.ItemBoundable;

import ru.pellatec.tiny.stream.DataOutputStream;

/**
 * Запись узлов R-tree в поток
 */
public final class STRNodeIOUtils {
    private STRNodeIOUtils() {
    }

    /**
     * Записывает узел и всех его потомков в глубину: границы (minX, minY, maxX, maxY), затем у узла
     * уровень, число потомков и сами потомки, а у объекта его идентификатор
     * 
     * @param boundable - Узел или объект
     * @param stream - Поток данных
     */
    public static void writeBoundable(final Boundable boundable, final DataOutputStream stream)
            throws IOException {
        final Envelope bounds = (Envelope) boundable.getBounds();
        stream.writeInt((int) bounds.getMinX());
        stream.writeInt((int) bounds.getMinY());
        stream.writeInt((int) bounds.getMaxX());
        stream.writeInt((int) bounds.getMaxY());

        if (boundable instanceof ItemBoundable) {
            stream.writeInt((Integer) ((ItemBoundable) boundable).getItem());
            return;
        }

        final AbstractNode node = (AbstractNode) boundable;
        stream.writeInt(node.getLevel());
        stream.writeInt(node.size());
        for (final Object child : node.getChildBoundables()) {
            writeBoundable((Boundable) child, stream);
        }
    }
}
