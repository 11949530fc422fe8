/*
 * Checks AddressUtils against the local store under Robolectric. Types 2 and 3 each hold one
 * entry, and a new save replaces the old one; history lists the newest first without duplicates
 * and keeps ten; clearing empties types 2 and 3 only. Some checks query AddressInfo rows directly,
 * to confirm that old rows are deleted rather than hidden.
 */
package app.driver.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cynemex.passengercommon.data.entity.AddressInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Home, company and history addresses kept in the local store.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressUtilsTest {

    /**
     * Only the address varies: city and coordinates are the same for every place.
     */
    private static AddressInfo place(String name) {
        AddressInfo info = new AddressInfo();
        info.setAddress(name);
        info.setCity("深圳");
        info.setLat(22.54);
        info.setLng(114.05);
        return info;
    }

    private static void saveHistory(String name) throws InterruptedException {
        AddressUtils.saveHistoryAddress(place(name));
        // The history is ordered by the save time in milliseconds.
        Thread.sleep(2);
    }

    @Test
    public void homeAndCompanyAreFoundUnderTheirOwnTypesAndASecondSaveReplacesTheFirst() {
        AddressUtils.replaceType2Address(place("家"));
        AddressUtils.replaceType3Address(place("公司"));
        assertEquals("家", AddressUtils.getType2Address().getAddress());
        assertEquals("公司", AddressUtils.getType3Address().getAddress());

        AddressUtils.replaceType2Address(place("新家"));
        assertEquals("新家", AddressUtils.getType2Address().getAddress());
        // Counts the stored rows of type 2, so the replaced entry must be deleted, not just
        // shadowed.
        assertEquals(1, AddressInfo.where("type=?", AddressUtils.ADDRESS_TYPE_2).find(AddressInfo.class).size());
        // Saves of type 2 and 3 do not show up in the history.
        assertEquals(0, AddressUtils.getHistoryAddresses().size());
    }

    @Test
    public void historyListsTheNewestFirstAndASecondUseMovesAnAddressUpWithoutACopy() throws InterruptedException {
        saveHistory("机场");
        saveHistory("火车站");
        // Saving a name again moves it to the front, giving two entries with the newest first.
        saveHistory("机场");

        List<AddressInfo> history = AddressUtils.getHistoryAddresses();
        assertEquals(2, history.size());
        assertEquals("机场", history.get(0).getAddress());
        assertEquals("火车站", history.get(1).getAddress());
    }

    @Test
    public void historyKeepsTheTenNewestAndDropsTheRestFromTheStore() throws InterruptedException {
        // Twelve saves numbered 0 to 11: the two oldest, 0 and 1, must be dropped, leaving 11
        // first and 2 last.
        for (int i = 0; i < 12; i++) {
            saveHistory("地点" + i);
        }
        List<AddressInfo> history = AddressUtils.getHistoryAddresses();
        assertEquals(10, history.size());
        assertEquals("地点11", history.get(0).getAddress());
        assertEquals("地点2", history.get(9).getAddress());
        // The store itself holds ten history rows, so trimming deletes rows rather than only
        // shortening the returned list.
        assertEquals(10, AddressInfo.where("type=?", AddressUtils.ADDRESS_TYPE_HISTORY).find(AddressInfo.class).size());
    }

    @Test
    public void clearingRemovesHomeAndCompanyButKeepsTheHistory() throws InterruptedException {
        AddressUtils.replaceType2Address(place("家"));
        AddressUtils.replaceType3Address(place("公司"));
        saveHistory("机场");

        AddressUtils.clearTemporaryAddresses();

        assertNull(AddressUtils.getType2Address());
        assertNull(AddressUtils.getType3Address());
        assertEquals(1, AddressUtils.getHistoryAddresses().size());
    }
}
