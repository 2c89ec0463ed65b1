package unnamed;

import com.obraren.callshow.base.bean.CollectedRing;
import com.obraren.callshow.ring.bean.RingList;
import com.obraren.callshow.ring.bean.SearchRingList;

import java.util.List;

import io.objectbox.Box;

/**
 * The collected (favourite) rings, stored as CollectedRing entities in ObjectBox, one per ring id.
 */
public class CollectedRingDao {

    private static Box<CollectedRing> box;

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
        for (CollectedRing ring : getAll()) {
            if (ring.getId() != null && ring.getId().equals(ringId)) {
                return ring;
            }
        }
        return null;
    }

    public static boolean isCollected(String ringId) {
        return find(ringId) != null;
    }

    private static void put(String id, String title, String author, String desc, int duration,
                            String imgUrl, String listenCount, String url) {
        if (isCollected(id)) {
            return;
        }
        CollectedRing ring = new CollectedRing();
        ring.id = id;
        ring.name = title;
        ring.title = title;
        ring.author = author;
        ring.desc = desc;
        ring.duration = duration;
        ring.imgUrl = imgUrl;
        ring.listenCount = listenCount;
        ring.url = url;
        box().put(ring);
    }

    public static void addRing(RingList.DataBean.ListBean bean) {
        put(bean.getId(), bean.getTitle(), bean.getSinger(), bean.getAword(), bean.getDuration(),
                bean.getImgurl(), bean.getListencount(), bean.getAudiourl());
    }

    public static void add(SearchRingList.DataBean.ListBean bean) {
        put(bean.getId(), bean.getTitle(), bean.getSinger(), bean.getAword(), bean.getDuration(),
                bean.getImgurl(), bean.getListencount(), bean.getAudiourl());
    }

    public static void remove(CollectedRing ring) {
        removeById(ring.getId());
    }

    public static void removeRing(RingList.DataBean.ListBean bean) {
        removeById(bean.getId());
    }

    public static void remove(SearchRingList.DataBean.ListBean bean) {
        removeById(bean.getId());
    }

    private static void removeById(String ringId) {
        CollectedRing stored = find(ringId);
        if (stored != null) {
            box().remove(stored);
        }
    }
}
