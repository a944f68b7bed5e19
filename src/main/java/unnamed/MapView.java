/*
 * Presents an ArrayMap as a set of its entries in mode 0, or of its keys in any other mode. Reads
 * go straight through to the map, and the size always comes from the map. Iteration builds a
 * MapIterator over the map's table with eight slots, all set to the same mode.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class MapView extends AbstractMapSet {
    public final ArrayMap map;
    public final byte mode;

    public MapView(ArrayMap map,
                   byte mode) {
        this.mode = mode;
        this.map = map;
    }

    @Override
    public final int getSize() {
        return this.map.size;
    }

    @Override
    public final boolean contains(Object value) {
        byte mode = this.mode;
        ArrayMap map = this.map;
        boolean found = false;
        switch (mode) {
            case 0:
                // Entry membership needs both the key and the value to match, and any other object
                // is never contained.
                if (value instanceof Map.Entry) {
                    Map.Entry entry = (Map.Entry) value;
                    Object stored = map.get(entry.getKey());
                    // A null result from get is ambiguous, so containsKey tells a key mapped to
                    // null apart from an absent key: an entry (k, null) matches only when k is
                    // present.
                    if (stored != null) {
                        found = stored.equals(entry.getValue());
                    } else if (entry.getValue() == null &&
                               map.containsKey(entry.getKey())) {
                        found = true;
                    }
                }
                return found;

            default:
                return map.containsKey(value);
        }
    }

    @Override
    public final Iterator iterator() {
        byte mode = this.mode;
        ArrayMap map = this.map;
        switch (mode) {
            case 0:
                {
                    Table table = map.table;
                    // The two branches differ only in the mode byte passed to each of the eight
                    // ArraySlot instances, 0 here and 1 below.
                    IteratorSlot[] slots = new IteratorSlot[8];
                    for (int i = 0; i < 8; i++) {
                        slots[i] = new ArraySlot((byte) 0);
                    }
                    return new MapIterator(table, slots);
                }

            default:
                {
                    Table table = map.table;
                    IteratorSlot[] slots = new IteratorSlot[8];
                    for (int i = 0; i < 8; i++) {
                        slots[i] = new ArraySlot((byte) 1);
                    }
                    return new MapIterator(table, slots);
                }
        }
    }
}
