// Stand-in for the AdFit SDK's banner loaded listener (not the real SDK).
package net.daum.adam.a;

public interface u_2 {
    void a();
}
