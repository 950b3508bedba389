package ru.pellatec;

/**
 * Пустая запись или null-запись
 */
public class NullItem extends Item {
    /**
     * Конструктор
     * 
     * @param item - Объект
     */
    public NullItem(final Item item) {
        // Only the id is copied; the envelope stays null.
        this.id = item.id;
    }
}
