import java.util.Vector;

/**
 * One transaction of an account register.
 */
public final class Transaction {
  public String  db_Payee    = "";
  public double  db_Amount   = 0.00;
  public boolean db_Cleared  = false;
  public String  db_Memo     = "";
  public String  db_Address  = "";
  public String  db_Category = "";
  public Vector   splits = null; // Transaction items, null when there are no splits
} // public final class Transaction
