/*
 * Drives the emergency contact list and its edit screen against the stub server after a real login
 * through PassengerApi. The list is opened the way other screens open it, the editor is built from
 * the intent the list started, and its result is handed back by hand. Each test then checks the
 * server's stored contacts, the rows shown, toasts and the emergency-contact flag.
 */
package com.cynemex.passenger.module.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.cynemex.base.utils.AppPrefs;
import com.cynemex.passenger.api.passenger.PassengerApi;
import com.cynemex.passenger.session.PassengerManager;
import com.cynemex.passengercommon.data.bean.PassengerBean;
import com.cynemex.passengercommon.data.entity.ContactBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;
import szaz.taxi.passenger.R;
import testing.Jobs;

/**
 * Emergency contacts, opened from a screen as the share-route dialog and the police screen open them
 * (ContactActivity.startActivity), against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    /**
     * Used to log in, to find this user's contacts in the server's store, and as passengermobile
     * on contacts added directly.
     */
    private static final String MOBILE = "13800138111";

    /**
     * A new stub server per test, started in logIn and stopped in stop.
     */
    private StubServer server;
    /**
     * Set by openedEditor and used again by returnTo as the request the result answers.
     */
    private Intent request;

    @Before
    public void logIn() throws Exception {
        server = Jobs.startServer();
        // sendCode returns the code the store issued, which the login below uses.
        String code = server.store.sendCode(MOBILE);
        // toBlocking().first() waits for the login reply before the token and passenger are
        // stored, so both are in place before any screen is built.
        PassengerBean bean = PassengerApi.getService()
                .login(MOBILE, code, "", "android", "", "", "", null, null).toBlocking().first();
        AppPrefs.getInstance().setToken(bean.getData().getUserToken());
        PassengerManager.getInstance().setPassenger(bean.getData(), bean);
    }

    @After
    public void stop() {
        // Runs after every test, including failed ones, so the next test starts its own server.
        Jobs.stopServer(server);
    }

    /**
     * The list the store keeps for this user; adding to it, as addOnServer does, changes what the
     * server holds.
     */
    private List<JSONObject> serverContacts() {
        return server.store.userByMobile(MOBILE).contacts;
    }

    /**
     * Starts the list through ContactActivity.startActivity from a bare caller, so it gets the
     * same intent as real callers.
     */
    private ContactActivity openList() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ContactActivity.startActivity(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        ContactActivity list = Robolectric.buildActivity(ContactActivity.class, intent).setup().get();
        // Waits until the list shows as many contacts as the server holds, for example 1 after
        // addOnServer.
        Jobs.await(() -> list.getAdapter().getData().size() == serverContacts().size());
        return list;
    }

    /** The edit screen the list opened, built from the intent it started. */
    private PutContactActivity openedEditor(ContactActivity list) {
        // The list starts the editor for a result; that request intent both builds the editor and
        // is kept for returnTo.
        request = shadowOf(list).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(PutContactActivity.class, request).setup().get();
    }

    private void fill(PutContactActivity editor, String name, String phone) {
        ((EditText) editor.findViewById(R.id.edusername)).setText(name);
        ((EditText) editor.findViewById(R.id.edPhone)).setText(phone);
    }

    /** What the editor hands back reaches the list, which then reloads from the server. */
    private void returnTo(ContactActivity list, PutContactActivity editor) throws Exception {
        // The editor finishes after the server has answered, so the wait comes first.
        Jobs.await(editor::isFinishing);
        List<ContactBean> shown = list.getAdapter().getData();
        // Robolectric does not pass the result between screens, so the editor's result code is
        // handed to the list with null data.
        shadowOf(list).receiveResult(request, shadowOf(editor).getResultCode(), null);
        // Waits until the adapter holds a different list object than before; the reload is
        // detected that way, so a change made inside the old list would not end the wait.
        Jobs.await(() -> list.getAdapter().getData() != shown);
    }

    private String rowName(ContactActivity list, int position) {
        RecyclerView recycler = list.findViewById(R.id.recyclerView);
        // Measuring and laying out makes the recycler create view holders; without it
        // findViewHolderForAdapterPosition finds none.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 2000);
        return ((TextView) recycler.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.tvName)).getText().toString();
    }

    private static String toast() {
        // Null when no toast has been shown; the text is read from the toast's custom view.
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null
                : ((TextView) toast.getView().findViewById(com.cynemex.base.R.id.tvToast)).getText().toString();
    }

    /**
     * Puts a contact straight into the store with id 7, in the store's JSON field names, before
     * the list loads.
     */
    private void addOnServer(String name, String phone) {
        JSONObject contact = new JSONObject();
        contact.put("id", 7);
        contact.put("contacts", name);
        contact.put("contactsmobile", phone);
        contact.put("passengermobile", MOBILE);
        serverContacts().add(contact);
    }

    @Test
    public void aContactIsAdded() throws Exception {
        ContactActivity list = openList();
        // The add button opens the editor empty, for a new contact.
        list.findViewById(R.id.add_item).performClick();
        PutContactActivity editor = openedEditor(list);
        fill(editor, "张三", "13900001111");
        editor.findViewById(R.id.btn_sure).performClick();

        returnTo(list, editor);
        // A saved contact ends the editor with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals("13900001111", serverContacts().get(0).getString("contactsmobile"));
        assertEquals("张三", rowName(list, 0));
        // The flag is set once the list holds a contact.
        assertTrue(AppPrefs.getInstance().hasEmergencyContact());
    }

    @Test
    public void aContactIsChanged() throws Exception {
        addOnServer("张三", "13900001111");
        ContactActivity list = openList();
        // The editor opened from a row starts with that contact's fields filled in.
        rowNameClick(list);
        PutContactActivity editor = openedEditor(list);
        assertEquals("13900001111", ((EditText) editor.findViewById(R.id.edPhone)).getText().toString());
        fill(editor, "李四", "13900002222");
        editor.findViewById(R.id.btn_sure).performClick();

        returnTo(list, editor);
        assertEquals("13900002222", serverContacts().get(0).getString("contactsmobile"));
        assertEquals("李四", rowName(list, 0));
    }

    @Test
    public void aContactIsDeleted() throws Exception {
        addOnServer("张三", "13900001111");
        ContactActivity list = openList();
        rowNameClick(list);
        PutContactActivity editor = openedEditor(list);
        editor.findViewById(R.id.btn_delete).performClick();
        // The confirmation dialog's button with id cancel_btn reads 确定; clicking it confirms the
        // delete.
        TextView sure = ShadowDialog.getLatestDialog().findViewById(com.cynemex.base.R.id.cancel_btn);
        assertEquals("确定", sure.getText().toString());
        sure.performClick();

        returnTo(list, editor);
        assertTrue(serverContacts().isEmpty());
        // The reloaded list is empty, matching the server.
        assertEquals(0, list.getAdapter().getItemCount());
        assertFalse(AppPrefs.getInstance().hasEmergencyContact());
    }

    /** Delete removes the contact the editor was opened for, even after its phone field was changed. */
    @Test
    public void theOpenedContactIsDeletedAfterItsPhoneIsEdited() throws Exception {
        addOnServer("张三", "13900001111");
        ContactActivity list = openList();
        rowNameClick(list);
        PutContactActivity editor = openedEditor(list);
        ((EditText) editor.findViewById(R.id.edPhone)).setText("13900002222");
        editor.findViewById(R.id.btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.cynemex.base.R.id.cancel_btn).performClick();

        // The wait ends on either outcome, so a not-found toast makes the assertions below fail at
        // once instead of waiting on.
        Jobs.await(() -> editor.isFinishing() || "联系人不存在".equals(toast()));
        assertEquals(0, serverContacts().size());
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
    }

    private void rowNameClick(ContactActivity list) {
        // Called only for its layout step, so the first row's holder exists before it is clicked.
        rowName(list, 0);
        RecyclerView recycler = list.findViewById(R.id.recyclerView);
        recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    @Test
    public void aWrongPhoneNumberIsNotSent() throws Exception {
        ContactActivity list = openList();
        list.findViewById(R.id.add_item).performClick();
        PutContactActivity editor = openedEditor(list);
        // "1234" is not a full phone number, so the editor refuses it before sending anything.
        fill(editor, "张三", "1234");
        editor.findViewById(R.id.btn_sure).performClick();

        // The toast is already there with no wait, and the server list stays empty.
        assertEquals("请先输入正确的手机号", toast());
        assertFalse(editor.isFinishing());
        assertTrue(serverContacts().isEmpty());
    }

    @Test
    public void anEmptyNameIsNotSentOnChange() throws Exception {
        addOnServer("张三", "13900001111");
        ContactActivity list = openList();
        rowNameClick(list);
        PutContactActivity editor = openedEditor(list);
        // An existing contact with its name cleared is refused the same way.
        fill(editor, "", "13900002222");
        editor.findViewById(R.id.btn_sure).performClick();

        assertEquals("请先输入姓名", toast());
        assertFalse(editor.isFinishing());
        // The server still has the old name.
        assertEquals("张三", serverContacts().get(0).getString("contacts"));
    }

    @Test
    public void aContactAlreadyThereIsRefusedAndTheScreenStays() throws Exception {
        addOnServer("张三", "13900001111");
        ContactActivity list = openList();
        list.findViewById(R.id.add_item).performClick();
        PutContactActivity editor = openedEditor(list);
        // A new contact whose phone is already on the list, under another name.
        fill(editor, "王五", "13900001111");
        editor.findViewById(R.id.btn_sure).performClick();

        // This refusal comes from the server's reply, so the toast is waited for.
        Jobs.await(() -> "该联系人已存在".equals(toast()));
        assertFalse(editor.isFinishing());
        // The server still holds only the first contact.
        assertEquals(1, serverContacts().size());
    }
}
