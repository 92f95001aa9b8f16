package com.dornevio.customer.pec.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.dornevio.customer.pec.bean.Account;
import com.dornevio.customer.pec.database.AccountDBTask.DBResult;

/** The account table that login writes and the settings and record screens read. */
@RunWith(RobolectricTestRunner.class)
public class AccountDBTaskTest {

	@Test
	public void accountIsAddedUpdatedReadAndRemoved() {
		Account account = new Account();
		account.setUserId("u1");
		account.setUserName("张三");
		account.setTelephoneNumber("13800000001");
		account.setHeight("170");
		account.setAge(30);
		assertEquals(DBResult.add_successfuly, AccountDBTask.addOrUpdateAccount(account));

		account.setHeight("175");
		assertEquals(DBResult.update_successfully, AccountDBTask.addOrUpdateAccount(account));

		Account read = AccountDBTask.getAccount("u1");
		assertEquals("张三", read.getUserName());
		assertEquals("13800000001", read.getTelephoneNumber());
		assertEquals("175", read.getHeight());
		assertEquals(30, read.getAge());

		AccountDBTask.removeAccount("u1");
		assertNull(AccountDBTask.getAccount("u1"));
	}
}
