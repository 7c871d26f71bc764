package com.elterel.tenzhao.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.elterel.tenzhao.CsipApp;
import com.elterel.tenzhao.TestApp;
import com.elterel.tenzhao.db.ChatNumberBean;
import com.elterel.tenzhao.db.ChatNumberBeanDao;
import com.elterel.tenzhao.db.FriendNumberBean;
import com.elterel.tenzhao.dial.DialTest;
import com.elterel.tenzhao.server.StandInServer;
import com.elterel.tenzhao.utils.MD5;

import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    /**
     * Returns the first row whose stored number equals number exactly, or null when there is none.
     * Finding 张三's spaced phone entry under "13800138000" shows that numbers are stored without
     * spaces.
     */
    static ChatNumberBean stored(String number) {
        List<ChatNumberBean> rows = CsipApp.getDaoSession().getChatNumberBeanDao().queryBuilder()
                .where(ChatNumberBeanDao.Properties.PhoneContacts.eq(number)).list();
        return rows.isEmpty() ? null : rows.get(0);
    }

    @Test
    public void phoneBookIsUploadedAndRegisteredUsersAndFriendsAreStored() throws Exception {
        DialTest.seedPhone(); // 张三 13800138000, 李四 13820001111
        Activity main = TestApp.launch();
        StandInServer server = StandInServer.start();
        server.reset();
        // The server is given each password hashed twice with MD5.
        server.addUser(DialTest.ME, MD5.Md5(MD5.Md5("123456")));
        server.addUser("13820001111", MD5.Md5(MD5.Md5("654321"))); // 李四 uses the app too
        server.addFriend(DialTest.ME, "13820001111");
        TestApp.login(main, DialTest.ME, "123456");

        // the phone book goes to the server and into the app's database
        assertTrue(TestApp.waitFor(() -> server.phoneBook(DialTest.ME).size() == 2, 20000));
        // The set holds both numbers as digits only, so the upload must strip the spaces from 张三's
        // number.
        assertEquals(new TreeSet<>(Arrays.asList("13800138000", "13820001111")), server.phoneBook(DialTest.ME));
        assertEquals("张三", stored("13800138000").getContactsName());
        // the friend, named as in the phone book
        assertTrue(TestApp.waitFor(() -> CsipApp.getDaoSession().getFriendNumberBeanDao().count() == 1, 5000));
        FriendNumberBean friend = CsipApp.getDaoSession().getFriendNumberBeanDao().loadAll().get(0);
        // The friend row keeps the number as its friend name and takes its nickname from the phone
        // book.
        assertEquals("13820001111", friend.getFriendName());
        assertEquals("李四", friend.getNick());

        // at the next start the registered users among the uploaded numbers are marked
        TestApp.launch();
        // The flag is set only after a fresh launch. The user's number reads "1", while a
        // non-user's stays null.
        assertTrue(TestApp.waitFor(() -> "1".equals(stored("13820001111").getIsZstUser()), 10000));
        assertEquals("李四", stored("13820001111").getContactsName());
        assertEquals(null, stored("13800138000").getIsZstUser());
    }
}
