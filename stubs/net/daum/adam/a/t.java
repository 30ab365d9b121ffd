// Stand-in for the AdFit SDK's banner failed listener (not the real SDK).
package net.daum.adam.a;

public interface t {
    void a();
}
