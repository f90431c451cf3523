package cloud.zentetro.compat.moremenu;

/**
 * TYPE1 shares TYPE0's item list but has its own drawer layouts; TYPE2 and TYPE3 choose their own
 * item lists.
 */
public enum  SlideMenuType{
  TYPE0,
  TYPE1,
  TYPE2,
  TYPE3
}
