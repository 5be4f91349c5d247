package stubs.backend;

import static stubs.backend.Http.fail;
import static stubs.backend.Http.ok;
import static stubs.backend.Http.pick;

import org.json.JSONArray;
import org.json.JSONObject;

import stubs.backend.Http.Req;

/**
 * Part of the backend stand-in (see Store): members. Login and sessions (cookies JSESSIONID and
 * cookie_user), verification codes, registration, member data, certification, contact and sign
 * information, and the super (JGT) account: its bank binding, passwords and activation steps. On the
 * web host (WH:PH, also the member host M): the register page and the password and account pages.
 */
final class MemberApi {
	private MemberApi() {
	}

	static void register(Http app, Http web, Http https) {
		// The same handlers go on both hosts, so a login or form sent to either one reaches the
		// same members and sessions.
		for (Http h : new Http[] { app, https }) {
			h.on("*", "/login", MemberApi::login).on("*", "/login/loginHttps", MemberApi::login);
			h.on("*", "/member/infoHttps", r -> update(r.me(), "_info", r));
			h.on("*", "/member/signHttps", r -> update(r.me(), "_sign", r));
			h.on("*", "/member/savemembercertHttps", r -> cert(r, 0));
			h.on("*", "/member/savemembercertorgHttps", r -> cert(r, 1));
			h.on("*", "/member/associatebankHttps", MemberApi::bindBank);
			h.on("*", "/login/superHttps", MemberApi::superLogin);
		}
		// The JGT account's exit leaves the member's session: its login keeps no state of its own.
		app.on("*", "/logout", MemberApi::logout).on("*", "/logout/super", r -> ok());
		// Gives the login reply again for the session's member. loginResult fills in the current
		// time when the member has no "_loginTime".
		app.on("*", "/member/accountinfo", r -> loginResult(r.me()));
		app.on("*", "/memberinfo/info/anonymous", r -> ok().put("custMemberInfo", new JSONObject()));
		// The member comes from the path id through find. The viewer may be absent, and then
		// memberData adds no groupName.
		app.on("*", "/memberinfo/info/*", r -> ok().put("memberData", memberData(r.store, find(r), r.meOrNull()))
				.put("newsCount", 0).put("productCount", 0).put("requirementCount", 0));
		app.on("*", "/memberinfo/infosimple/*", r -> {
			JSONObject m = find(r);
			return ok().put("memberId", m.get("memberId")).put("blossomId", m.get("blossomId")).put("memberName", m.get("memberName"))
					.put("mobile", m.get("mobile")).put("memberCertStatus", m.get("memberCertStatus")).put("memberIcon", m.get("memberIcon"));
		});
		// Only a PUT is refused when Store.member already answers to the blossomId. Any other
		// method falls through to the next route, which always succeeds.
		app.on("PUT", "/memberinfo/membernos", r -> {
			if (r.store.member(r.s("blossomId", "")) != null) {
				throw fail("该花ID已被使用");
			}
			return ok();
		});
		app.on("*", "/memberinfo/membernos", r -> ok());
		app.on("*", "/code/sendcode", MemberApi::sendCode);
		// codeTargets remembers, for each codeType, the last target sendCode used. So a check is
		// compared with the newest code sent for that type, and the code stays valid for further
		// checks.
		app.on("*", "/code/checkcode", r -> {
			String target = r.store.codeTargets.get(r.s("codeType", ""));
			if (target == null || !r.s("code", "").equals(r.store.codes.get(target))) {
				throw fail("验证码错误");
			}
			return ok().put("resultCheck", 1);
		});
		app.on("*", "/code/checkmobile", r -> {
			if (r.store.member(r.s("mobile", "")) != null) {
				throw fail("该手机号已注册");
			}
			return ok().put("resultCheck", 1);
		});
		// The POST form of this path runs register directly and replies with the JSON result, not
		// a page.
		web.on("POST", "/register/toRegister.do", MemberApi::register);
		// The register page the login tab opens, and the member host's (M) password and account pages: plain forms.
		web.on("GET", "/register/toRegister.do", r -> registerPage(r, null));
		// An account that is already a member becomes the page's note. Otherwise pageCode sends a
		// code to the typed account, and the same page is drawn again with its fields refilled.
		web.on("POST", "/register/sendCode.do",
				r -> registerPage(r, pageCode(r, r.s("account"), r.store.member(r.s("account", "")) != null ? "该手机号已注册" : null)));
		// A refusal from register is turned into the page's note instead of a JSON reply, so the
		// browser stays on the form with its values.
		web.on("POST", "/register/register.do", r -> {
			try {
				register(r);
			} catch (Http.Fail e) {
				return registerPage(r, e.getMessage());
			}
			return Http.page("注册", "<p>注册成功，请返回客户端用手机号 " + Http.esc(r.s("account")) + " 登录。</p>");
		});
		web.on("GET", "/member/account/findbackPassword1.do", r -> findbackPage(r, null));
		web.on("POST", "/member/account/findbackPasswordCode.do", r -> {
			// The code goes to the mobile stored for the member, not to whatever the account field
			// held.
			JSONObject m = r.store.member(r.s("account", ""));
			return findbackPage(r, pageCode(r, m == null ? null : m.getString("mobile"), m == null ? "会员不存在" : null));
		});
		web.on("POST", "/member/account/findbackPassword2.do", r -> {
			JSONObject m = r.store.member(r.s("account", ""));
			if (m == null) {
				return findbackPage(r, "会员不存在");
			}
			// The code is looked up under the member's stored mobile, the same key
			// findbackPasswordCode used when it sent the code.
			if (r.s("code") == null || !r.s("code").equals(r.store.codes.get(m.getString("mobile")))) {
				return findbackPage(r, "验证码错误");
			}
			if (r.s("password") == null) {
				return findbackPage(r, "请输入新密码");
			}
			// The new password is stored as the MD5 of the plain text. The code is then removed,
			// so it can't reset the password a second time.
			m.put("_pwd", Store.md5(r.s("password")));
			r.store.codes.remove(m.getString("mobile"));
			return Http.page("找回密码", "<p>密码已重置，请用新密码登录。</p>");
		});
		// The member's account (when the page's request carries the session) and the link that changes the login password.
		web.on("GET", "/member/account/accountSettingIndex.do", r -> {
			JSONObject m = r.meOrNull();
			// Without a session the page shows only the password link, with an empty account.
			String mine = m == null ? "" : "<p>会员名 " + Http.esc(m.getString("memberName")) + "</p><p>手机号 " + Http.esc(m.getString("mobile"))
					+ "</p><p>账号 " + Http.esc(m.getString("account")) + "</p>";
			JSONObject by = m == null || !m.has("_recommenderId") ? null : r.store.member(m.getLong("_recommenderId"));
			mine += by == null ? "" : "<p>推荐人 " + Http.esc(by.getString("memberName")) + "</p>";
			return Http.page("账户设置", mine + "<p><a href=\"/member/account/findbackPassword1.do?account="
					+ (m == null ? "" : Http.esc(m.getString("mobile"))) + "\">修改登录密码</a></p>");
		});
		app.on("*", "/register/updateBlossomId", r -> {
			String id = r.s("blossomId", "");
			JSONObject other = r.store.member(id);
			// The comparison is by object identity. Reusing one's own blossomId passes only when
			// Store.member gives back the very object the session resolves to.
			if (id.isEmpty() || other != null && other != r.me()) {
				throw fail("该花ID已被使用");
			}
			r.me().put("blossomId", id);
			return ok();
		});
		app.on("GET", "/member/info", r -> memberInfo(r.me()));
		app.on("GET", "/member/sign", r -> ok().put("signInfo", r.me().optJSONObject("_sign")));
		app.on("GET", "/member/cert", MemberApi::certState);
		app.on("*", "/member/cert/individual", r -> cert(r, 0));
		app.on("*", "/member/cert/organization", r -> cert(r, 1));
		app.on("*", "/member/cert/info/*", r -> {
			JSONObject m = r.me();
			return ok().put("memberType", m.getInt("memberType")).put(m.getInt("memberType") == 1 ? "memberCertOrgForm"
					: "memberCertIndividualForm", m.optJSONObject("_cert"));
		});
		app.on("*", "/member/account/*", r -> accounts(r.me()));
		app.on("*", "/member/account", r -> accounts(r.me()));
		app.on("*", "/agreement/memberagreement", r -> ok().put("result", r.store.db.getString("agreement")));
		// super (JGT) account
		app.on("*", "/supermain/mysuperaccount", MemberApi::superAccount);
		app.on("*", "/member/super/activestep/*", r -> steps(r.me()));
		app.on("*", "/member/super/activestep1/*", r -> {
			// Worked case: jgtStatus 0, certState 1 and no "_superPwd" give stage 2. jgtStatus 1
			// gives stage 0 whatever else holds. The way is taken in the order bank, then partner,
			// then review.
			JSONObject m = r.me(), s = steps(m); // 370 (JgtActiveStepResult): activeState "0" = activated
			// The way chosen (1 bank card, 2 partner, 3 manual review, 0 none) and the stage reached:
			// 1 certificate to hand in, 2 password to set, 3 way to choose or chosen.
			int way = m.has("_bank") ? 1 : m.has("_support") ? 2 : m.has("_audit") ? 3 : 0, cert = m.getInt("certState");
			int stage = m.getInt("jgtStatus") == 1 ? 0 : cert == 0 || cert == 3 ? 1 : !m.has("_superPwd") ? 2 : 3;
			return ok().put("memberCertState", "" + s.get("memberCertState")).put("setPwdState", "" + s.get("setPwdState"))
					.put("activeState", "" + stage).put("auditState", r.me().optString("_audit", "0"))
					.put("auditMessage", r.me().optString("_denyReason", "")).put("chooseType", "" + way);
		});
		// The amount is a string from the seed's "config" object and is sent as is.
		app.on("*", "/member/super/activeamount/*", r -> ok().put("amount", r.store.db.getJSONObject("config").getString("activeAmount")));
		app.on("*", "/member/banklist/*", r -> ok().put("bankFormList", r.store.db.getJSONArray("banks")));
		app.on("*", "/member/super/getSuperBankList", r -> ok().put("superBankFormList", r.store.db.getJSONArray("superBanks")));
		app.on("*", "/member/associatebank/info/*", r -> ok().put("superAccountAssociateBankForm", r.me().optJSONObject("_bank")));
		app.on("*", "/member/super/setpwd", r -> {
			JSONObject m = r.me();
			if (r.s("loginPwd") == null || r.s("transferPwd") == null) {
				throw fail("请输入密码");
			}
			// Both passwords are kept as MD5. superLogin and superTransferForActive check them
			// later through Store.hashMatches.
			m.put("_superPwd", Store.md5(r.s("loginPwd"))).put("_tradePwd", Store.md5(r.s("transferPwd")));
			return ok();
		});
		// Activation help: an apply goes from a member to a helper (by mobile); the helper sees it by id, transfers 1 yuan
		// to the applicant (state "2") or refuses it (state "3").
		app.on("*", "/member/super/sendFriendSupportApply", r -> {
			// The helper is looked up by the mobile sent. Asking oneself is refused with the same
			// message as an unknown member.
			JSONObject me = r.me(), helper = r.store.member(r.s("mobile", ""));
			if (helper == null || helper == me) {
				throw fail("会员不存在");
			}
			JSONObject a = new JSONObject().put("id", "" + r.store.newId()).put("_fromId", me.get("memberId"))
					.put("_toId", helper.get("memberId")).put("appRemark", r.s("remark", "")).put("state", "0");
			r.store.list("applies").put(a);
			// Each new apply replaces "_support". Older applies stay in the list but are no longer
			// the member's latest.
			me.put("_support", a);
			return ok().put("result", a.get("id"));
		});
		app.on("*", "/member/super/sendAuditApply", r -> {
			r.me().put("_audit", "1");
			return ok();
		});
		app.on("*", "/member/super/superTransferForActive", r -> {
			// The session member pays and the apply's sender receives. apply() only accepts
			// applies the caller sent or was asked for.
			JSONObject m = r.me(), a = apply(r, r.s("activeApplyId")), to = r.store.member(a.getLong("_fromId"));
			// Checks run in this order: trade password, then the card number, then the apply's
			// state and the balance.
			if (!r.store.hashMatches(m.getString("_tradePwd"), r.s("transferPwd"))) {
				throw fail("交易密码错误");
			}
			JSONObject cert = to.optJSONObject("_cert");
			// The card check runs only when the applicant has a certificate and a card number was
			// sent. It compares, ignoring case, with the certificate's cardNo, or its orgCode when
			// there is no cardNo.
			if (cert != null && r.s("validateCardNo") != null && !r.s("validateCardNo").equalsIgnoreCase(cert.optString("cardNo", cert.optString("orgCode")))) {
				throw fail("证件号码与申请人不符");
			}
			if (!"0".equals(a.getString("state")) || m.getDouble("_balance") < 1) {
				throw fail(!"0".equals(a.getString("state")) ? "该申请已处理" : "余额不足");
			}
			// Worked case: a payer balance of 1 becomes 0 and the applicant's grows by 1. The
			// applicant's "_transfer" 1 then shows as transferState in steps.
			m.put("_balance", m.getDouble("_balance") - 1);
			to.put("_balance", to.getDouble("_balance") + 1).put("_transfer", 1);
			a.put("state", "2");
			return ok().put("message", "已为" + to.getString("memberName") + "转账1元，开户申请已通过");
		});
		app.on("*", "/member/super/denyActiveApply", r -> {
			JSONObject a = apply(r, r.s("activeApplyId"));
			// Only an open apply (state "0") can be refused. An apply that was paid or already
			// refused answers with the "already handled" message.
			if (!"0".equals(a.getString("state"))) {
				throw fail("该申请已处理");
			}
			a.put("state", "3").put("_denyReason", r.s("denyReason", ""));
			return ok();
		});
		app.on("*", "/member/SuperActiveApply/get", r -> {
			// Without appId the caller's own latest apply is shown. With appId, any apply the
			// caller sent or was asked for is shown.
			JSONObject a = r.s("appId") == null ? r.me().optJSONObject("_support") : apply(r, r.s("appId"));
			if (a == null) {
				return ok();
			}
			JSONObject from = r.store.member(a.getLong("_fromId")), cert = from.optJSONObject("_cert");
			// The card type goes through the same dictionary lookup as a city. An applicant
			// without a certificate, or a certificate without "cardType", uses the default id.
			long cardType = cert == null ? 1614 : cert.optLong("cardType", 1614);
			return ok().put("supportForm", new JSONObject().put("appMemberId", "" + from.get("memberId")).put("appMemberName", from.get("memberName"))
					.put("appMobile", from.get("mobile")).put("appMemberType", "" + from.get("memberType")).put("appRemark", a.get("appRemark"))
					.put("appCardType", city(r.store, cardType)).put("state", a.get("state")));
		});
		app.on("*", "/member/inviteFriend/get", r -> ok().put("friendForm", inviteForm(r.store.member(r.s("mobile", "")))));
		app.on("*", "/member/InviteFriendInfo/get", r -> { // the helper of the caller's latest apply, with its remark
			JSONObject a = r.me().optJSONObject("_support");
			if (a == null) {
				throw fail("没有邀请记录");
			}
			return ok().put("friendForm", inviteForm(r.store.member(a.getLong("_toId"))).put("remark", a.optString("appRemark")));
		});
		// The token is a fresh random number written in base 36. It is not stored, so no route
		// checks it afterwards.
		app.on("*", "/member/waptoken", r -> ok().put("token", Long.toString(Math.abs(r.store.random.nextLong()), 36)));
	}

	/** An activation-help apply the session member sent or was asked for. */
	static JSONObject apply(Req r, String id) {
		// Because && binds tighter than ||, an apply is refused when it is missing or when the
		// caller is neither its sender nor its receiver.
		JSONObject me = r.me(), a = r.store.find("applies", "id", id);
		if (a == null || a.getLong("_fromId") != me.getLong("memberId") && a.getLong("_toId") != me.getLong("memberId")) {
			throw fail("申请不存在");
		}
		return a;
	}

	static JSONObject find(Req r) {
		JSONObject m = r.store.member(r.id());
		if (m == null) {
			throw fail("会员不存在");
		}
		return m;
	}

	static Object login(Req r) {
		// passportNo is resolved through Store.member, and the test logs in with the new member's
		// mobile.
		JSONObject m = r.store.member(r.s("passportNo"));
		// The app sends PasswordEncrypter's MD5 of the password.
		if (m == null || !m.getString("_pwd").equalsIgnoreCase(r.s("password", ""))) {
			throw fail("用户名或密码错误");
		}
		// Store.login hands out the session id. The JSESSIONID cookie carries it, and that is the
		// value the test's post helper picks from Set-Cookie.
		String sid = r.store.login(m);
		r.setCookie("JSESSIONID=" + sid + "; Path=/; HttpOnly");
		r.setCookie("cookie_user=" + m.get("memberId") + "; Path=/");
		m.put("_loginTime", Store.now());
		return loginResult(m);
	}

	static JSONObject loginResult(JSONObject m) {
		return ok().put("accountInfo", pick(m, "account", "mobile", "blossomId", "memberType", "certState", "harborState", "agreeState")
				.put("loginTime", m.optString("_loginTime", Store.now()))).put("configInfo", new JSONObject().put("trustWaitTimes", 3000));
	}

	static Object logout(Req r) {
		// No cookie, or an unknown session, still answers success.
		String sid = r.cookie("JSESSIONID");
		if (sid != null) {
			r.store.sessions.remove(sid);
		}
		return ok();
	}

	static Object superLogin(Req r) {
		JSONObject m = r.me();
		// The member's JGT password is checked if one was set; until then the login password is.
		if (!r.store.hashMatches(m.optString("_superPwd", m.getString("_pwd")), r.s("password"))) {
			throw fail("密码错误");
		}
		// wapSuper 1 = a supervisor account (opens the supervisor pages); no seeded member is one.
		return ok().put("wapSuper", m.optInt("_wapSuper", 0));
	}

	/** MemberData of m as the viewer sees it (groupName of the viewer's group holding m). */
	static JSONObject memberData(Store s, JSONObject m, JSONObject viewer) {
		JSONObject d = pick(m, "memberId", "blossomId", "mobile", "account", "memberName", "sex", "area", "city", "jgtStatus",
				"memberFlag", "memberIcon", "memberCertStatus", "memberApproveStatus");
		// certName is only filled when memberCertStatus is 1, and is empty otherwise.
		d.put("certName", m.getInt("memberCertStatus") == 1 ? m.get("memberName") : "");
		if (viewer != null && viewer.has("_groups")) {
			for (Object g : viewer.getJSONArray("_groups")) {
				for (Object id : ((JSONObject) g).getJSONArray("_friends")) {
					// The viewer's groups are all scanned. If the member is in more than one, the
					// last matching group's name wins.
					if (((Number) id).longValue() == m.getLong("memberId")) {
						d.put("groupName", ((JSONObject) g).getString("groupName"));
					}
				}
			}
		}
		return d;
	}

	static Object sendCode(Req r) {
		// The target is taken in this order: the explicit target, then the mobile of the member
		// named by jgtAccount, then the session member's mobile.
		String target = r.s("target");
		JSONObject m = r.s("jgtAccount") != null ? r.store.member(r.s("jgtAccount")) : r.meOrNull();
		if (target == null && m != null) {
			target = m.getString("mobile");
		}
		if (target == null) {
			throw fail("请输入手机号");
		}
		// Worked case: nextInt giving 4521 yields "004521", since the code is always six digits.
		String code = String.format("%06d", r.store.random.nextInt(1000000));
		r.store.codes.put(target, code);
		r.store.codeTargets.put(r.s("codeType", ""), target);
		System.out.println("SMS to " + target + ": " + code);
		return ok().put("bingTarget", target).put("code", code);
	}

	static Object register(Req r) {
		// The mobile is "account", or "passport" when there is no account.
		String mobile = r.s("account", r.s("passport"));
		if (mobile == null || r.s("password") == null) {
			throw fail("请输入手机号和密码");
		}
		if (r.store.member(mobile) != null) {
			throw fail("该手机号已注册");
		}
		if (r.s("code") == null || !r.s("code").equals(r.store.codes.get(mobile))) {
			throw fail("验证码错误");
		}
		long id = r.store.newId();
		String pwd = r.s("password");
		// A 32-character lowercase hex password is taken as an MD5 and kept as is; any other is
		// hashed. "_tradePwd" always hashes the received string. Without "name" the member is
		// named by its mobile, as the invitation test relies on.
		JSONObject m = new JSONObject().put("memberId", id).put("blossomId", r.s("passport", "m" + id)).put("mobile", mobile)
				.put("account", mobile).put("memberName", r.s("name", mobile)).put("sex", r.i("sex", 0)).put("area", r.s("area", ""))
				.put("memberType", r.i("memberType", 0)).put("certState", 0).put("memberCertStatus", 0).put("harborState", 0)
				.put("agreeState", 1).put("jgtStatus", 0).put("memberFlag", 1).put("memberIcon", new JSONObject().put("url", ""))
				.put("memberApproveStatus", new JSONObject().put("name", "未认证"))
				.put("_pwd", pwd.matches("[0-9a-f]{32}") ? pwd : Store.md5(pwd)).put("_tradePwd", Store.md5(pwd))
				.put("_balance", 0).put("_groups", new JSONArray());
		// memberId here is the recommender, carried by the register page's hidden field. An
		// unknown or absent id leaves no "_recommenderId".
		JSONObject by = r.store.member(r.s("memberId", ""));
		if (by != null) {
			m.put("_recommenderId", by.get("memberId"));
		}
		r.store.list("members").put(m);
		// Removing the code means it can't be used again, on top of the duplicate-mobile check.
		r.store.codes.remove(mobile);
		return ok().put("result", String.valueOf(id));
	}

	/** Sends a code to mobile for a page's form (as /code/sendcode); the page's note: the refusal, or where it went. */
	static String pageCode(Req r, String mobile, String refusal) {
		if (refusal != null || mobile == null) {
			return refusal != null ? refusal : "请输入手机号";
		}
		// Writing the target into the request's parameters makes sendCode use this mobile,
		// overriding any "target" the form sent.
		r.p.put("target", mobile);
		sendCode(r);
		return "验证码已发送至 " + mobile;
	}

	/** A form page: the fields (name, label, input type) filled from the request, a send-code button, a note. */
	static String form(Req r, String title, String action, String codeAction, String submit, String note, String... fields) {
		StringBuilder b = new StringBuilder("<form method=\"post\" action=\"" + action + "\">");
		// Fields come in triples of name, label and input type. The send-code button follows the
		// first field and uses formaction, so it posts the same fields to the code route. Password
		// inputs are never refilled.
		for (int i = 0; i < fields.length; i += 3) {
			b.append("<p>").append(fields[i + 1]).append(" <input type=\"").append(fields[i + 2]).append("\" name=\"").append(fields[i])
					.append("\" value=\"").append("password".equals(fields[i + 2]) ? "" : Http.esc(r.s(fields[i], ""))).append("\"></p>");
			if (i == 0) {
				b.append("<p><button type=\"submit\" formaction=\"").append(codeAction).append("\">获取验证码</button></p>");
			}
		}
		b.append("<p><button type=\"submit\">").append(submit).append("</button></p></form>");
		return Http.page(title, (note == null ? "" : "<p>" + Http.esc(note) + "</p>") + b);
	}

	/**
	 * The register form; a recommending member (memberId of the recommend guide's link, or the share link's shareId,
	 * (memberId + 10000000) ^ 0x5397fb1 as the app writes it) is named and carried with the form.
	 */
	static String registerPage(Req r, String note) {
		// shareId takes precedence over memberId. The shareId is turned back into a member id by
		// undoing the app's encoding described above.
		JSONObject by = r.s("shareId") != null ? r.store.member((r.l("shareId", 0) ^ 0x5397fb1L) - 10000000L)
				: r.store.member(r.s("memberId", ""));
		String page = form(r, "注册", "/register/register.do", "/register/sendCode.do", "注册", note, "account", "手机号", "tel", "code", "验证码",
				"text", "password", "密码", "password");
		// The recommender's name goes above the form, and its id goes into a hidden memberId
		// field, so register.do can store "_recommenderId".
		return by == null ? page : page.replace("<form ", "<p>推荐人 " + Http.esc(by.getString("memberName")) + "</p><form ")
				.replace("</form>", "<input type=\"hidden\" name=\"memberId\" value=\"" + by.get("memberId") + "\"></form>");
	}

	static String findbackPage(Req r, String note) {
		return form(r, "找回密码", "/member/account/findbackPassword2.do", "/member/account/findbackPasswordCode.do", "重置密码", note,
				"account", "手机号", "tel", "code", "验证码", "text", "password", "新密码", "password");
	}

	/** Stores a form (the request's parameters) under key of the member. */
	static Object update(JSONObject m, String key, Req r) {
		// A new form merges into the stored one, and a key sent again overwrites its earlier
		// value.
		JSONObject f = m.optJSONObject(key);
		if (f == null) {
			m.put(key, f = new JSONObject());
		}
		for (String k : r.p.keySet()) {
			f.put(k, r.p.get(k));
		}
		// Only the profile form ("_info") renames the member, sets the avatar, and turns the
		// organisation items into dictionary items.
		if (r.s("name") != null && "_info".equals(key)) {
			m.put("memberName", r.s("name"));
		}
		// The avatar is an uploaded file (/file/upload) named by the form; organisations' items are dictionary ids.
		if (r.s("memberImgage") != null && "_info".equals(key)) {
			m.put("memberIcon", new JSONObject().put("url", r.store.db.getString("appUrl") + "/file/" + r.s("memberImgage")));
		}
		for (String k : new String[] { "orgCity", "business", "unitType" }) {
			if (r.s(k) != null && "_info".equals(key)) {
				f.put(k, city(r.store, r.l(k, 0)));
			}
		}
		// Sign info and member data show the city as a dictionary item; the cert and bank forms keep its id.
		if (r.s("city") != null && ("_info".equals(key) || "_sign".equals(key))) {
			f.put("city", city(r.store, r.l("city", 0)));
			if ("_info".equals(key)) {
				m.put("city", f.get("city"));
			}
		}
		return ok();
	}

	static JSONObject city(Store s, long id) {
		// An id that is missing from the dictionary still gives an item, with an empty itemName.
		JSONObject c = s.find("dictionary", "itemId", id);
		return new JSONObject().put("itemId", id).put("itemName", c == null ? "" : c.getString("itemName"));
	}

	static Object memberInfo(JSONObject m) {
		JSONObject info = m.optJSONObject("_info") == null ? new JSONObject() : m.getJSONObject("_info");
		// An organisation's code and legal person come from its certificate until the profile saves its own.
		JSONObject cert = m.optJSONObject("_cert") == null ? new JSONObject() : m.getJSONObject("_cert");
		JSONObject base = pick(m, "mobile", "sex", "area", "city", "account").put("name", m.get("memberName"))
				.put("blossomNumber", m.get("blossomId"));
		for (String k : new String[] { "idCard", "legal", "birthday", "marry", "memberShort", "orgCode", "website", "regScale", "regCapital",
				"orgCity", "business", "unitType" }) {
			// For each key, the profile's value wins over the certificate's. A key neither has is
			// left out.
			if (info.has(k) || cert.has(k)) {
				base.put(k, info.has(k) ? info.get(k) : cert.get(k));
			}
		}
		JSONObject contact = pick(info, "contact", "job", "mobile", "phone", "fax", "address", "post", "email");
		return ok().put("memberType", m.getInt("memberType")).put("memberImgage", m.get("memberIcon")).put("memberBaseInfo", base)
				.put("memberContactInfo", contact);
	}

	/** Certification: the form is kept and the state becomes 1 (in review). */
	static Object cert(Req r, int type) {
		JSONObject m = r.me();
		// A person needs "name" and an organisation "orgTitle"; one of the two must be sent. type
		// 0 is an individual and 1 an organisation, and certState later reports it as certType.
		if (r.s("name") == null && r.s("orgTitle") == null) {
			throw fail("请填写姓名");
		}
		update(m, "_cert", r);
		m.put("certState", 1).put("_certType", type);
		return ok().put("message", "证照验证信息提交成功"); // the app's sign for a certificate taken in
	}

	static Object certState(Req r) {
		JSONObject m = r.me(), c = m.optJSONObject("_cert");
		// certType falls back to memberType when no certificate was submitted.
		JSONObject out = ok().put("state", m.getInt("certState")).put("certType", m.optInt("_certType", m.getInt("memberType")));
		if (c != null) {
			// An organisation's number is its organisation code.
			out.put("name", c.optString("name", c.optString("orgTitle"))).put("cardNo", c.optString("cardNo", c.optString("orgCode")))
					.put("legal", c.optString("legal"))
					.put("cardType", city(r.store, c.optLong("cardType", 0)).put("itemName", "身份证"));
		} else if (m.getInt("certState") > 0) {
			// Without a stored certificate form, a state above 0 still shows the member's name.
			out.put("name", m.get("memberName"));
		}
		return out;
	}

	static Object accounts(JSONObject m) {
		// There is always exactly one account, holding the member's "_balance".
		return ok().put("accountList", new JSONArray().put(new JSONObject().put("blossomId", m.get("blossomId"))
				.put("blossomName", m.get("memberName")).put("money", m.getDouble("_balance")).put("accountType", "1")));
	}

	static Object bindBank(Req r) {
		JSONObject m = r.me();
		if (r.s("bankAccount") == null || r.s("accountName") == null) {
			throw fail("请填写银行账号和户名");
		}
		update(m, "_bank", r);
		// The stored form gets state "1" and the member's blossomId as its account number. From
		// then on steps reports associateBankState 1, and the activation way reads 1.
		m.getJSONObject("_bank").put("state", "1").put("superAccountNumber", m.getString("blossomId"));
		return ok();
	}

	static JSONObject steps(JSONObject m) {
		// Every state here is derived from the member's fields at call time, so each route that
		// sets those fields moves the steps forward.
		return ok().put("memberCertState", m.getInt("certState")).put("associateBankState", m.has("_bank") ? 1 : 0)
				.put("transferState", m.optInt("_transfer", 0)).put("setPwdState", m.has("_superPwd") ? 1 : 0)
				.put("activeState", m.getInt("jgtStatus")); // 256 (JgtStepResult): 1 = activated
	}

	static Object superAccount(Req r) {
		JSONObject m = r.me();
		// Worked case: a balance of 100 and one open buy trust (state "0") of 30 give available
		// 100, frozen 30 and total 130. Sells, closed trusts and other members' trusts are not
		// counted.
		double free = m.getDouble("_balance"), frozen = 0;
		for (Object o : r.store.list("trusts")) {
			JSONObject t = (JSONObject) o;
			if (t.getLong("_memberId") == m.getLong("memberId") && "buy".equals(t.optString("tradeDirection")) && "0".equals(t.optString("state"))) {
				frozen += t.getDouble("trustTotalAmount");
			}
		}
		JSONObject info = new JSONObject().put("name", m.get("memberName")).put("accountNumber", m.get("blossomId"))
				.put("amountKYZJ", free).put("amountDJZJ", frozen).put("amountGGZJ", 0).put("amountKYBB", 0).put("amountDJBB", 0).put("amountGGBB", 0);
		return ok().put("amountKYZJ", free).put("amountDJZJ", frozen).put("amountToatalZJ", free + frozen).put("amountKYBB", 0)
				.put("amountDJBB", 0).put("amountToatalBB", 0).put("amountGGZJ", 0).put("amountGGBB", 0)
				.put("superAccountInfoList", new JSONArray().put(info));
	}

	static JSONObject inviteForm(JSONObject m) {
		// An unknown mobile is refused with a resultCode 1 reply.
		if (m == null) {
			throw fail("会员不存在");
		}
		// The remark starts empty. /member/InviteFriendInfo/get then puts the apply's remark in.
		return new JSONObject().put("blossomId", m.get("blossomId")).put("memberId", "" + m.get("memberId")).put("mobile", m.get("mobile"))
				.put("name", m.get("memberName")).put("remark", "");
	}
}
