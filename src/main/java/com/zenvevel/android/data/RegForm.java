package com.zenvevel.android.data;

/**
 * Registration form holding personal fields (name, passport, idCard, sex) and organisation fields
 * (orgType, orgCode, legal) side by side. Nothing here checks which ones are filled.
 */
public class RegForm extends BaseData {

	private static final long serialVersionUID = -4100396326277206468L;
	String account;
	/**
	 * password is stored exactly as given.
	 */
	String password;
	String code;
	/**
	 * memberType, safeType and sex are primitive ints, so unset values read as 0. cardType, city
	 * and orgType are Long and stay null when unset.
	 */
	int memberType;
	int safeType;
	/**
	 * Three question and answer pairs. Each answer belongs to the question with the same One, Two
	 * or Three suffix.
	 */
	String questionOne;
	String questionTwo;
	String questionThree;
	String answerOne;
	String answerTwo;
	String answerThree;
	Long cardType;
	String name;
	String passport;
	String idCard;
	int sex;
	/**
	 * area is a string while city is a Long, so the two are not interchangeable.
	 */
	String area;
	Long city;
	Long orgType;
	String orgCode;
	String legal;
	
	/**
	 * @return the account
	 */
	public String getAccount() {
		return account;
	}
	/**
	 * @return the answerOne
	 */
	public String getAnswerOne() {
		return answerOne;
	}
	/**
	 * @return the answerThree
	 */
	public String getAnswerThree() {
		return answerThree;
	}
	/**
	 * @return the answerTwo
	 */
	public String getAnswerTwo() {
		return answerTwo;
	}
	/**
	 * @return the area
	 */
	public String getArea() {
		return area;
	}
	/**
	 * @return the cardType
	 */
	public Long getCardType() {
		return cardType;
	}
	/**
	 * @return the city
	 */
	public Long getCity() {
		return city;
	}
	/**
	 * @return the code
	 */
	public String getCode() {
		return code;
	}
	/**
	 * @return the idCard
	 */
	public String getIdCard() {
		return idCard;
	}
	/**
	 * @return the legal
	 */
	public String getLegal() {
		return legal;
	}
	/**
	 * @return the memberType
	 */
	public int getMemberType() {
		return memberType;
	}
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @return the orgCode
	 */
	public String getOrgCode() {
		return orgCode;
	}
	/**
	 * @return the orgType
	 */
	public Long getOrgType() {
		return orgType;
	}
	/**
	 * @return the passport
	 */
	public String getPassport() {
		return passport;
	}
	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}
	/**
	 * @return the questionOne
	 */
	public String getQuestionOne() {
		return questionOne;
	}
	/**
	 * @return the questionThree
	 */
	public String getQuestionThree() {
		return questionThree;
	}
	/**
	 * @return the questionTwo
	 */
	public String getQuestionTwo() {
		return questionTwo;
	}
	/**
	 * @return the safeType
	 */
	public int getSafeType() {
		return safeType;
	}
	/**
	 * @return the sex
	 */
	public int getSex() {
		return sex;
	}
	/**
	 * @param account the account to set
	 */
	public void setAccount(String account) {
		this.account = account;
	}
	/**
	 * @param answerOne the answerOne to set
	 */
	public void setAnswerOne(String answerOne) {
		this.answerOne = answerOne;
	}
	/**
	 * @param answerThree the answerThree to set
	 */
	public void setAnswerThree(String answerThree) {
		this.answerThree = answerThree;
	}
	/**
	 * @param answerTwo the answerTwo to set
	 */
	public void setAnswerTwo(String answerTwo) {
		this.answerTwo = answerTwo;
	}
	/**
	 * @param area the area to set
	 */
	public void setArea(String area) {
		this.area = area;
	}
	/**
	 * @param cardType the cardType to set
	 */
	public void setCardType(Long cardType) {
		this.cardType = cardType;
	}
	/**
	 * @param city the city to set
	 */
	public void setCity(Long city) {
		this.city = city;
	}
	/**
	 * @param code the code to set
	 */
	public void setCode(String code) {
		this.code = code;
	}
	/**
	 * @param idCard the idCard to set
	 */
	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}
	/**
	 * @param legal the legal to set
	 */
	public void setLegal(String legal) {
		this.legal = legal;
	}
	/**
	 * @param memberType the memberType to set
	 */
	public void setMemberType(int memberType) {
		this.memberType = memberType;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @param orgCode the orgCode to set
	 */
	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}
	/**
	 * @param orgType the orgType to set
	 */
	public void setOrgType(Long orgType) {
		this.orgType = orgType;
	}
	/**
	 * @param passport the passport to set
	 */
	public void setPassport(String passport) {
		this.passport = passport;
	}
	/**
	 * @param password the password to set
	 */
	public void setPassword(String password) {
		this.password = password;
	}
	/**
	 * @param questionOne the questionOne to set
	 */
	public void setQuestionOne(String questionOne) {
		this.questionOne = questionOne;
	}
	/**
	 * @param questionThree the questionThree to set
	 */
	public void setQuestionThree(String questionThree) {
		this.questionThree = questionThree;
	}
	/**
	 * @param questionTwo the questionTwo to set
	 */
	public void setQuestionTwo(String questionTwo) {
		this.questionTwo = questionTwo;
	}
	/**
	 * @param safeType the safeType to set
	 */
	public void setSafeType(int safeType) {
		this.safeType = safeType;
	}
	/**
	 * @param sex the sex to set
	 */
	public void setSex(int sex) {
		this.sex = sex;
	}

}
