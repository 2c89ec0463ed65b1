/*
 * Keeps favourite rings as CollectedRing entities in one ObjectBox box, which is opened on first
 * use and then shared by all static methods. Every lookup scans all stored rings for a matching
 * id. addRing therefore skips a ring that is already stored, and both remove overloads go through
 * find to get the stored entity before removing it.
 */
package unnamed;

import com.obraren.callshow.base.bean.CollectedRing;
import com.obraren.callshow.ring.bean.RingList;

import java.util.List;

import io.objectbox.Box;

/**
 * The collected (favourite) rings, stored as CollectedRing entities in ObjectBox, one per ring id.
 */
public class CollectedRingDao {

    private static Box<CollectedRing> box;

    /**
     * Synchronized so that two threads using the box for the first time do not each open one;
     * later calls return the cached box.
     */
    private static synchronized Box<CollectedRing> box() {
        if (box == null) {
            box = PathUtil.boxStore().boxFor(CollectedRing.class);
        }
        return box;
    }

    public static List<CollectedRing> getAll() {
        return box().getAll();
    }

    public static CollectedRing find(String ringId) {
        // A linear scan over every stored ring, so its cost grows with the size of the collection.
        for (CollectedRing ring : getAll()) {
            // Stored rings with a null id are skipped, and a null ringId matches nothing because
            // equals(null) is false.
            if (ring.getId() != null && ring.getId().equals(ringId)) {
                return ring;
            }
        }
        return null;
    }

    public static boolean isCollected(String ringId) {
        return find(ringId) != null;
    }

    public static void addRing(RingList.DataBean.ListBean bean) {
        if (isCollected(bean.getId())) {
            return;
        }
        CollectedRing ring = new CollectedRing();
        ring.id = bean.getId();
        ring.name = bean.getTitle();
        // The title fills both name and title.
        ring.title = bean.getTitle();
        ring.author = bean.getSinger();
        ring.desc = bean.getAword();
        ring.duration = bean.getDuration();
        ring.imgUrl = bean.getImgurl();
        ring.listenCount = bean.getListencount();
        ring.url = bean.getAudiourl();
        box().put(ring);
    }

    public static void remove(CollectedRing ring) {
        removeById(ring.getId());
    }

    public static void removeRing(RingList.DataBean.ListBean bean) {
        removeById(bean.getId());
    }

    private static void removeById(String ringId) {
        // Removal works on the stored entity, so the id is looked up first; an unknown id does
        // nothing.
        CollectedRing stored = find(ringId);
        if (stored != null) {
            box().remove(stored);
        }
    }
}
