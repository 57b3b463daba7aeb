/*
 * One instalment of a business loan. ApplyLoanActivity only declares a list of these; nothing
 * reads or fills one yet, so the class has no members.
 */
package com.jz.klikkami.businessloan.model;

public class Installment {
}
