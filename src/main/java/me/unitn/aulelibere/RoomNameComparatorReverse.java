/*
 * Orders lessons by room name in descending string order, comparing the second argument's name
 * against the first, as RoomNameComparator does.
 */
package me.unitn.aulelibere;

import java.util.Comparator;

import me.unitn.aulelibere.model.Lesson;

class RoomNameComparatorReverse implements Comparator<Lesson> {
    final RoomListFragment fragment;

    RoomNameComparatorReverse(RoomListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public int compare(Lesson l1, Lesson l2)
    {
        return l2.room.compareTo(l1.room);
    }
}
