/*
 * Checks that loadComplaintTags reads a different bundled list for each value of its boolean, and
 * that saveComplaintTags replaces only the list for the boolean it is given.
 */
package app.driver.location;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.cynemex.passengercommon.data.bean.ComplaintTagBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Complaint reasons: those of the app's files until the server's are saved, then the saved ones.
 */
@RunWith(RobolectricTestRunner.class)
public class ComplaintUtilsTest {

    @Test
    public void tagsComeFromTheRolesFileUntilTheServersAreSaved() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("司机绕路", ComplaintUtils.loadComplaintTags(context, false).getData().get(0).getComplaint());
        assertEquals("乘客迟到", ComplaintUtils.loadComplaintTags(context, true).getData().get(0).getComplaint());

        // A reply with one reason, parsed the way a server's JSON would be.
        ComplaintTagBean fromServer = JSON.parseObject("{\"data\":[{\"complaint\":\"拒载\"}]}", ComplaintTagBean.class);
        // Saving with false must change what false loads and leave the true list as bundled.
        ComplaintUtils.saveComplaintTags(context, fromServer, false);

        assertEquals("拒载", ComplaintUtils.loadComplaintTags(context, false).getData().get(0).getComplaint());
        assertEquals("乘客迟到", ComplaintUtils.loadComplaintTags(context, true).getData().get(0).getComplaint());
    }
}
