/*
 * Orders lessons by room name in descending string order by comparing the second argument's name
 * with the first's.
 */
package me.unitn.aulelibere;

import java.util.Comparator;

import me.unitn.aulelibere.model.Lesson;

class RoomNameComparator implements Comparator<Lesson> {
    final RoomListFragment fragment;

    RoomNameComparator(RoomListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public int compare(Lesson l1, Lesson l2)
    {
        return l2.room.compareTo(l1.room);
    }
}
