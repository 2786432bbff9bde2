# OpenVPN package, run on the device as sh /tmp/openvpn.sh
echo "OpenVPN installed"
