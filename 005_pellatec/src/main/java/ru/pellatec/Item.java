package ru.pellatec;

import ru.pellatec.rtree.Envelope;

/**
 * Описывает информациб об объекте
 */
public class Item {
    /**
     * Уникальный идентификатор геометрии
     */
    public Long id;

    /**
     * Описание геометрии
     */
    public Envelope envelope;
}
