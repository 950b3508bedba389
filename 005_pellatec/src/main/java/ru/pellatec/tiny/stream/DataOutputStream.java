package ru.pellatec.tiny.stream;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Поток записи чисел с выбранным порядком байт
 */
public class DataOutputStream extends FilterOutputStream {
    /**
     * Порядок байт
     */
    private final ByteOrder order;

    /**
     * Конструктор
     * 
     * @param out - Поток для записи
     * @param bigEndian - true: big-endian, false: little-endian
     */
    public DataOutputStream(final OutputStream out, final boolean bigEndian) {
        super(out);
        this.order = bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN;
    }

    /**
     * Записывает Int в четыре байта
     * 
     * @param value - Значение
     */
    public void writeInt(final int value) throws IOException {
        out.write(ByteBuffer.allocate(4).order(order).putInt(value).array());
    }
}
